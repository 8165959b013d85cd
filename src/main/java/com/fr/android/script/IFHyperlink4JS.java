/*
 * Runs a link's JavaScript in the stored Rhino scope. doHyperlink wraps the script in an FR.tc
 * call unless it already carries the expected wrapper, then evaluates it.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFHyperlink4JS extends IFHyperlink {

    private String script; // js脚本
    private String title; // 链接的标题
    private String parameters;// 链接的URI参数

    public IFHyperlink4JS(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String sessionID, JSONObject jo, final IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            script = jo.optString("script");
            title = jo.optString("name");
            parameters = jo.optString("parameters");
        }
    }

    @Override
    public void doHyperlink() {
        if (IFStringUtils.isNotEmpty(script)) {
            String useScript = this.script;
            // Scripts that begin with this quoted BI prefix are skipped, and nothing is evaluated.
            if (!this.script.startsWith("\"(function(cate,series,value){try{if(FR.BIDezi)")) {
                if (!this.script.startsWith("(function(e){var as=arguments")) {
                    // The script text is placed as the argument expression of eval, inside a
                    // function that restores the outer arguments before running through FR.tc.
                    useScript = "(function(e){var as=arguments; return FR.tc(function(){arguments=as;;return eval(" + this.script + ");}, this)})();";
                }

                try {
                    jsCx.evaluateString(scope, useScript, "link4js", 0, null);
                } catch (Exception e) {
                    IFLogger.error(e.getMessage());
                }
            }
        }
    }
}
