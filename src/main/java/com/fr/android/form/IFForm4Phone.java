/*
 * Builds the phone form's view tree from the form JSON: a vertical LinearLayout with one layout
 * per item, placed in a draw area that carries the form background and added to this view. Widget
 * refresh requests go to every child layout of that vertical container, while the notification
 * bubble calls do nothing on a phone.
 */
package com.fr.android.form;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.ui.layout.IFLayout;
import com.fr.android.ui.layout.IFLayoutFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Phone form: the form layouts of the form JSON ("items":[{"el":{...}}]) one under the other on
 * the form background; the title stays in the activity's action bar.
 */
public class IFForm4Phone extends IFForm {

    public IFForm4Phone(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, String uiTitle, JSONObject jo, String sessionID,
                        boolean isFavourite, int entryinfoid, int showWidth, int showHeight) {
        super(context, jsCx, parentScope, uiTitle, sessionID, isFavourite, entryinfoid, showWidth, showHeight);
        // With null JSON initLayout is skipped and no layouts are added here.
        if (jo != null) {
            initLayout(context, jo);
        }
    }

    protected void initLayout(Context context, JSONObject data) {
        main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawArea = new LinearLayout(context);
        drawArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        JSONArray items = data.optJSONArray("items");
        // Missing or empty items show the empty-data message and return before anything is added
        // to this view.
        if (items == null || items.length() == 0) {
            showErrorMessage(ERROR_DATA_EMPTY);
            return;
        }
        // The background is worked out once from all items, before any layout is built.
        JSONObject background = initFormBackground(getWidgetBackground(items));
        for (int i = 0; i < items.length(); i++) {
            JSONObject el = items.optJSONObject(i).optJSONObject("el");
            // An item without an el object is taken as the older form format: the whole JSON goes
            // to oldFromCompat and the loop stops, keeping layouts already added.
            if (el == null) {
                oldFromCompat(data);
                break;
            }
            newLayout = IFLayoutFactory.createLayout(context, jsCx, parentScope, el, sessionID, showWidth, showHeight, entryinfoid);
            // A null layout from the factory is skipped, so main may hold fewer children than
            // there are items.
            if (newLayout != null) {
                newLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                newLayout.setHandler(this);
                // Transparent so the form background set on drawArea shows through every layout.
                newLayout.setBackgroundColor(Color.TRANSPARENT);
                main.addView(newLayout);
            }
        }
        drawArea.addView(main);
        drawArea.setBackgroundDrawable(new IFFormUIBackgroundPane(background));
        addView(drawArea);
    }

    @Override
    protected boolean isOrientationPortrait() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void doMakeNotificationBubble(List<String> widgetNames) {
    }

    @Override
    public void doClickBubble() {
    }

    @Override
    public void doRefreshLayout(String widgetName) {
        // The widget may sit in any of the layouts initLayout added to main, not only the last.
        if (main != null) {
            // Each child is cast to IFLayout, so main must hold only IFLayout views.
            for (int i = 0; i < main.getChildCount(); i++) {
                ((IFLayout) main.getChildAt(i)).refreshLayout(widgetName);
            }
        }
    }
}
