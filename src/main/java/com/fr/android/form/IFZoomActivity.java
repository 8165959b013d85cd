package com.fr.android.form;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFLinkManager;
import com.fr.android.utils.IFWidgetFactory;

import org.json.JSONObject;

/**
 * One widget of a form (a report block or a chart) shown on the whole screen. Extras: sessionID
 * and widgetName name the widget in its form session, entryinfoid the entry it belongs to. The
 * widget is built again from its options, marked as shown from the zoom screen.
 */
public class IFZoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionID = getIntent().getStringExtra("sessionID");
        String widgetName = getIntent().getStringExtra("widgetName");
        int entryInfoID = getIntent().getIntExtra("entryinfoid", -1);
        JSONObject options = IFLinkManager.getWidgetOptions(widgetName, sessionID);
        if (options == null) {
            IFLogger.error("No widget " + widgetName + " in form session " + sessionID);
            finish();
            return;
        }
        IFWidget widget = null;
        try {
            JSONObject zoomOptions = new JSONObject(options.toString());
            zoomOptions.put("report_from_zoom", true);
            zoomOptions.put("width", IFDeviceUtils.getScreenWidth(this));
            zoomOptions.put("height", IFDeviceUtils.getScreenHeight(this));
            widget = IFWidgetFactory.createWidget(this, IFContextManager.getJsCx(), IFContextManager.getScope(), zoomOptions, sessionID, entryInfoID, true);
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
        if (widget == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(widget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }
}
