package com.fr.android.report.event;

import org.json.JSONObject;

/**
 * Told when the parameter pane is confirmed (with the page it loaded) or cancelled.
 */
public abstract class SelectListener {

    public abstract void onOK(JSONObject dataPageObject);

    public abstract void onCancel();
}
