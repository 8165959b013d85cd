/*
 * Builds a scrollable list of text rows in code: a "none" row, then an ascending and a descending
 * row for each target. Each row carries its sort type and target key, and the row matching the
 * current sort is shown in blue. A tap packs type and sort_target into JSON, broadcasts it with
 * the field key and closes the activity without animation, so the caller learns the choice from
 * the broadcast rather than from an activity result.
 */
package com.fr.android.bi.contents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFBroadCastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks how a BI field is sorted: ascending (type 0) or descending (type 1) by one of its sort
 * targets, or not at all. Extras: key (the field), sort (its current sort JSON), targets (JSON
 * array of target keys, or of objects with key and name). The choice is broadcast as
 * {type, sort_target} under ACTION_SORT_CHANGE.
 */
public class IFBISortActivity extends Activity {
    public static final String ACTION_SORT_CHANGE = "bi_sort_change";
    public static final String RESULT = "result";

    private JSONObject currentSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing or malformed extras become empty JSON, so createRow never reads a null
        // currentSort; it must be set before the rows are built.
        currentSort = parseObject(intent.getStringExtra("sort"));
        JSONArray targets = parseArray(intent.getStringExtra("targets"));

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The "none" row has type -1 and an empty target.
        list.addView(createRow(IFInternationalUtil.getString(this, "fr_bi_sort_none"), -1, ""));
        for (int i = 0; i < targets.length(); i++) {
            // optJSONObject is null for a plain string element, which then serves as both key and
            // name: ["sales"] gives "sales" ascending (type 0) and descending (type 1) rows, both
            // with target "sales".
            JSONObject item = targets.optJSONObject(i);
            String targetKey = item == null ? targets.optString(i) : item.optString("key");
            // An object without "name" shows its key instead.
            String name = item == null ? targetKey : item.optString("name", targetKey);
            list.addView(createRow(name + " " + IFInternationalUtil.getString(this, "fr_bi_sort_asc"), 0, targetKey));
            list.addView(createRow(name + " " + IFInternationalUtil.getString(this, "fr_bi_sort_desc"), 1, targetKey));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    private View createRow(String text, final int type, final String target) {
        TextView row = new TextView(this);
        int padding = IFHelper.dip2px(this, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(text);
        // With sort {"type":1,"sort_target":"k1"} only the k1 descending row is blue; with an
        // empty sort optInt gives -1, and the "none" row is blue because type -1 is matched
        // without comparing targets.
        boolean current = currentSort.optInt("type", -1) == type
                && (type == -1 || IFStringUtils.equals(currentSort.optString("sort_target"), target));
        row.setTextColor(current ? IFUIConstants.TEXT_COLOR_BLUE : IFUIConstants.TEXT_COLOR_DARK);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject result = new JSONObject();
                try {
                    result.put("type", type);
                    result.put("sort_target", target);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
                Intent intent = new Intent();
                // The field key from the launching intent is echoed, so the receiver knows which
                // field the sort belongs to.
                intent.putExtra("key", getIntent().getStringExtra("key"));
                intent.putExtra(RESULT, result.toString());
                IFBroadCastManager.sendBroadCast(IFBISortActivity.this, intent, ACTION_SORT_CHANGE);
                // The activity is closed right after the broadcast is sent;
                // overridePendingTransition(0, 0) after finish turns off the closing animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });
        return row;
    }

    /**
     * Null or unparsable text yields an empty object instead of an exception.
     */
    private static JSONObject parseObject(String text) {
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Null or unparsable text yields an empty array, so only the "none" row is built.
     */
    private static JSONArray parseArray(String text) {
        try {
            return text == null ? new JSONArray() : new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
