/*
 * Builds a vertical settings panel from a JSON param. The constructor decodes an optional base64
 * preview image, creates the order toggle and a pinned-header field list backed by one
 * IFDragSortListViewAdapter, then stacks toggle, preview and list. The adapter is the shared
 * state: the toggle flips its drag mode, getSetting reads its current order, and while the panel
 * is attached a broadcast receiver pushes sort results into it. initWidget must run before
 * initLayout, because initLayout only adds the views initWidget created.
 */
package com.fr.android.bi.contents;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fr.android.bi.contents.PinnedHeader.IFPinnedHeaderListView;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings panel of a BI widget: a preview of the widget, an order button that switches the field
 * list into drag-to-reorder mode, and the field list (param "fields", items with name, key,
 * selected, isSectionHead, sort, sortTargets). Sorting picked in IFBISortActivity comes back by
 * broadcast and is shown in the list.
 */
public class IFReportSettingUI extends LinearLayout {
    protected ImageView previewImage;
    protected LinearLayout orderButton;
    protected ImageView orderIcon;
    protected ImageView orderingIcon;
    protected View fieldView;
    protected IFDragSortListViewAdapter adapter;
    protected JSONObject param;

    private IFBroadcastReceiver sortReceiver;

    public IFReportSettingUI(Context context, JSONObject param) {
        super(context);
        // A null param becomes an empty object, so every opt lookup below returns its default
        // instead of failing.
        this.param = param == null ? new JSONObject() : param;
        initWidget(context);
        initLayout(context);
    }

    protected void initWidget(Context context) {
        previewImage = new ImageView(context);
        String preview = param.optString("preview");
        if (IFStringUtils.isNotEmpty(preview)) {
            try {
                // Only the text after the first comma is decoded, which strips a data-URI prefix
                // such as "data:image/png;base64,". With no comma, indexOf gives -1 and the whole
                // string is decoded. Bad base64 throws IllegalArgumentException, which is logged
                // and leaves the image empty.
                byte[] bytes = Base64.decode(preview.substring(preview.indexOf(',') + 1), Base64.DEFAULT);
                previewImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (IllegalArgumentException e) {
                IFLogger.error(e.getMessage());
            }
        }

        // Both order icons are 24dp squares, and only one of them is visible at a time.
        int size = IFHelper.dip2px(context, 24);
        orderButton = new LinearLayout(context);
        orderButton.setGravity(Gravity.CENTER_VERTICAL);
        orderIcon = new ImageView(context);
        orderIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        orderIcon.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_reorder"));
        orderingIcon = new ImageView(context);
        orderingIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        orderingIcon.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_selected"));
        orderingIcon.setVisibility(GONE);
        orderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the adapter's current mode and sets the opposite. It then swaps
                // the icons: the reorder icon shows while idle and the selected icon while
                // dragging.
                boolean drag = !adapter.isInDragMode();
                adapter.setDragMode(drag);
                orderIcon.setVisibility(drag ? GONE : VISIBLE);
                orderingIcon.setVisibility(drag ? VISIBLE : GONE);
            }
        });

        IFPinnedHeaderListView listView = new IFPinnedHeaderListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setBackgroundColor(Color.WHITE);
        // A missing "fields" array reaches the adapter as null, and a missing "type" passes 0.
        adapter = new IFDragSortListViewAdapter(context, param.optJSONArray("fields"));
        adapter.setWidgetType(param.optInt("type"));
        listView.setAdapter(adapter);
        // The adapter is also the item click and scroll listener, so taps and scrolling in the
        // list are handled there.
        listView.setOnItemClickListener(adapter);
        listView.setOnScrollListener(adapter);
        fieldView = listView;
    }

    protected void initLayout(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        orderButton.addView(orderIcon);
        orderButton.addView(orderingIcon);
        addView(orderButton);
        addView(previewImage);
        addView(fieldView);
    }

    /**
     * The fields in their current order.
     */
    public JSONObject getSetting() {
        // The result has two keys: "view" holds the adapter's toJSON and "fields" its sort JSON.
        // If a put throws, the error is logged and whatever was put so far is returned.
        JSONObject setting = new JSONObject();
        try {
            setting.put("view", adapter.toJSON());
            setting.put("fields", adapter.getSortJSON());
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        return setting;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach and registered for the sort-change action. It
        // parses the result extra as JSON and hands it to the adapter, and any exception there is
        // logged rather than thrown.
        sortReceiver = new IFBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    adapter.refreshSort(new JSONObject(intent.getStringExtra(IFBISortActivity.RESULT)));
                } catch (Exception e) {
                    IFLogger.error(e.getMessage());
                }
            }
        };
        IFBroadCastManager.register(getContext(), IFBISortActivity.ACTION_SORT_CHANGE, sortReceiver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This unregisters the receiver made in onAttachedToWindow, so a detached panel no longer
        // gets sort broadcasts. Each attach is matched by this detach.
        IFBroadCastManager.unregister(getContext(), sortReceiver);
        super.onDetachedFromWindow();
    }
}
