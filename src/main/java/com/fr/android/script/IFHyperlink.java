/*
 * Common base for link actions. It stores the Android context, the Rhino context and scope, the
 * link JSON and the session id, and reads the link "type"; each subclass parses its own fields and
 * implements doHyperlink.
 */
package com.fr.android.script;

import android.content.Context;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

// 所有超链的基类。
public abstract class IFHyperlink {
    protected Context context;
    protected org.mozilla.javascript.Context jsCx;
    protected Scriptable scope;
    protected JSONObject options;
    protected String sessionid;
    protected String type;

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public IFHyperlink(final Context context, final org.mozilla.javascript.Context jsCx,
                       final Scriptable scope, String sessionID, final JSONObject jo) {
        this.context = context;
        this.jsCx = jsCx;
        this.scope = scope;
        this.options = jo;
        this.sessionid = sessionID;
        // jo must not be null, since optString is called on it; a missing "type" gives an empty
        // string.
        this.type = jo.optString("type");
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void updateParas(JSONObject jo) { }

    public String getType() {
        return this.type;
    }


    public abstract void doHyperlink();
}
