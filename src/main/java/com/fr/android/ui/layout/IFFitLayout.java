package com.fr.android.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.form.IFFormUIBackgroundPane;
import com.fr.android.form.IFZoomActivity;
import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.ui.IFWidget;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFWidgetFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The fit layout of a form: its widgets fill the shown area. The layout's own background (if it
 * has one) is drawn behind them; each widget is registered for the form session so that linked
 * widgets and scripts find it.
 */
public abstract class IFFitLayout extends IFLayout {

    /**
     * false when the form asks to keep its designed (pad) arrangement on every device.
     */
    protected boolean appRelayout;
    protected boolean hasCustomBackground;
    protected IFWidgetLinkHandler linkHandler;

    public IFFitLayout(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID,
                       int layoutWidgetW, int parentWidgetH, int entryInfoID) {
        super(context, cx, parentScope, options, sessionID, layoutWidgetW, parentWidgetH, entryInfoID);
        appRelayout = options.optBoolean("appRelayout", true);
        JSONObject background = options.optJSONObject("widgetBackground");
        hasCustomBackground = background != null;
        if (hasCustomBackground) {
            setBackgroundDrawable(new IFFormUIBackgroundPane(background));
        }
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * The title of a layout item: its own "widget_title", or that of the widget it wraps.
     */
    protected JSONObject optionsConverterTitle(JSONObject item) {
        if (item == null) {
            return null;
        }
        JSONObject title = item.optJSONObject("widget_title");
        JSONArray children = item.optJSONArray("items");
        if (title == null && children != null && children.optJSONObject(0) != null) {
            title = children.optJSONObject(0).optJSONObject("widget_title");
        }
        return title;
    }

    /**
     * Registers a widget of this layout and its options (which the zoom screen builds it again from)
     * for the form session and makes it react to clicks.
     */
    protected void initWidget(IFWidget widget, JSONObject options) {
        IFLinkManager.addWidget(widget, sessionID);
        IFLinkManager.addDependence(options, sessionID);
        addOnClickEvent(widget, options);
    }

    /**
     * A click on a widget calls clickOperation.
     */
    public void addOnClickEvent(final IFWidget widget, final JSONObject options) {
        widget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 200) {
                    clickOperation(widget, options);
                }
                return false;
            }
        });
    }

    /**
     * A widget that can be shown full screen (a report or a chart) opens in the zoom screen.
     */
    protected void clickOperation(IFWidget widget, JSONObject options) {
        if (options != null && IFWidgetFactory.canFullScreen(options.optString("type")) && options.optInt("showCount", 0) != 1) {
            Intent intent = new Intent(getContext(), IFZoomActivity.class);
            intent.putExtra("sessionID", sessionID);
            intent.putExtra("widgetName", widget.getWidgetName());
            intent.putExtra("entryinfoid", entryInfoID);
            getContext().startActivity(intent);
        }
    }
}
