/*
 * Shows the widget's "content" option as dark, top-left aligned text with the title turned off,
 * and returns that text through getText.
 */
package com.fr.android.bi.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fr.android.stable.IFUIConstants;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * BI text widget: the dashboard's free text ("content"), without a title.
 */
public class BITextWidget extends BIBaseWidget {
    private TextView textView;

    public BITextWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject widgetOptions,
                        String sessionID, int entryInfoID, int showWidth, int showHeight, boolean appRelayout) {
        super(context, jsCx, scope, widgetOptions, sessionID, entryInfoID, showWidth, showHeight, appRelayout);
    }

    @Override
    protected void initData() {
        // Only the title flag is set here, because this widget has no other data to prepare.
        showTitle = false;
    }

    @Override
    protected void initView() {
        textView = new TextView(getContext());
        // optString gives an empty string when "content" is absent, so the view is blank rather
        // than failing.
        textView.setText(widgetOptions.optString("content"));
        textView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        container.addView(textView);
    }

    @Override
    public String getText() {
        // Returns null until initView has created the view, and the view's current text after
        // that.
        return textView == null ? null : textView.getText().toString();
    }
}
