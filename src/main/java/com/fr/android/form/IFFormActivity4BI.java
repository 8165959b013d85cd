package com.fr.android.form;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.layout.IFFitLayout4Pad4BI;
import com.fr.android.ui.layout.IFFitLayout4Phone4BI;
import com.fr.android.utils.IFContextManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BI dashboard, opened by its bi_init URL (extra "url") or as an entry node. The server's reply
 * is the dashboard ({"sessionid", "widgets":{name:{type, bounds, indexOfLayout, ...}}}); its
 * session becomes the BI session the BI widgets ask with, and its widgets are laid out by the BI
 * layout of the device's kind in an otherwise empty form.
 */
public class IFFormActivity4BI extends IFFormActivity {

    @Override
    protected void initViewContentUI() {
        String url = getIntent().getStringExtra("url");
        if (IFStringUtils.isEmpty(url)) {
            super.initViewContentUI();
            return;
        }
        initActivityServerUrlWithPath(url);
        loadForm(url, getParametersFromHyperlinkIntent());
    }

    @Override
    protected IFForm createForm(JSONObject dashboard, int entryInfoID, int showWidth, int showHeight) {
        IFContextManager.bisessionID = sessionID;
        IFForm form = super.createForm(null, entryInfoID, showWidth, showHeight);
        try {
            if (IFContextManager.isPad()) {
                form.newLayout = new IFFitLayout4Pad4BI(this, jsCx, parentScope, dashboard, sessionID, showWidth, showHeight, entryInfoID);
            } else {
                form.newLayout = new IFFitLayout4Phone4BI(this, jsCx, parentScope, dashboard, sessionID, showWidth, showHeight, entryInfoID);
            }
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
            return form;
        }
        form.newLayout.setHandler(form);
        form.addView(form.newLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return form;
    }
}
