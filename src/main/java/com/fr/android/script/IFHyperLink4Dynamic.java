/*
 * Link whose action is handed to a handler. The constructor reads the "parameters" string from the
 * link JSON and decodes it first if it is CJK-encoded, and doHyperlink passes the result to the
 * supplied handler.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFCodeUtils;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFHyperLink4Dynamic extends IFHyperlink {

    protected IFHyperLinkDynamicHandler linkDynamicHandler;
    protected String parameters;

    public IFHyperLink4Dynamic(Context context, org.mozilla.javascript.Context jsCx,
                               Scriptable scope, String sessionID, JSONObject jo, IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        this.linkDynamicHandler = handler;
        if (jo != null) {
            parameters = jo.optString("parameters");
            //转码失败的不处理，防止出现崩溃
            if (IFCodeUtils.isCJKEncoded(parameters)) {
                try {
                    // The string is replaced only when decoding succeeds; on an exception the
                    // message is logged and the encoded text is kept.
                    parameters = IFCodeUtils.cjkDecode(parameters);
                } catch (Exception e) {
                    IFLogger.error(e.getMessage());
                }
            }

        }
    }
    @Override
    public void doHyperlink() {
        // With no handler the link does nothing.
        if (linkDynamicHandler != null)
            linkDynamicHandler.doHyperLinkDynamic(parameters);
    }

}
