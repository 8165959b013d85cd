/*
 * Mail link. The constructor reads recipients, copies, subject, body and the showTplContent flag
 * from the link JSON, and doHyperlink packs them with the session id into a request map. sentMail
 * posts that map to the current server URL with "fr_email" and "sent_email", then shows a success
 * or failure toast based on the reply.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.message.IFUIMessager;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFHyperlink4Mail extends IFHyperlink {

    private String mailTo; // 邮件接收者
    private String bcc; // 密送
    private String cc;
    private String mailText; // 邮件内容
    private String title; // 邮件标题
    private boolean showTplContent; // 是否显示模板中的内容

    public IFHyperlink4Mail(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String sessionID, JSONObject jo, final IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            this.mailTo = jo.optString("mailTo");
            this.bcc = jo.optString("bcc");
            this.cc = jo.optString("cc");
            this.title = jo.optString("title");
            this.mailText = jo.optString("mailText");
            // Missing string keys become empty strings and a missing flag becomes false, so each
            // mail field put in the map below is non-null.
            this.showTplContent = jo.optBoolean("showTplContent");
        }
    }

    @Override
    public void doHyperlink() {
        Map paramsMap = new HashMap();
        paramsMap.put("mailTo", mailTo);
        paramsMap.put("bcc", bcc);
        paramsMap.put("cc", cc);
        paramsMap.put("title", title);
        paramsMap.put("mailText", mailText);
        paramsMap.put("sessionID", sessionid);
        // The flag is sent as the text "true" or "false".
        paramsMap.put("showTplContent", "" + showTplContent);
        sentMail(context, paramsMap);
    }

    /**
     * Static, so callers can send a prepared map directly; the callback holds context and uses it
     * for the toasts when the reply arrives.
     */
    public static void sentMail(final Context context, Map map) {
        IFNetworkHelper.loadJSONDataAsync(
                IFBaseFSConfig.getCurrentUrl(),
                "fr_email",
                "sent_email",
                map,
                new Callback<JSONObject>() {
                    @Override
                    public void load(JSONObject result) {
                        // Success needs a non-null reply whose "status" equals "success". A null
                        // reply or any other status shows the failure toast, as does a failed
                        // request below.
                        if (result != null
                                && IFComparatorUtils.equals(result.opt("status"), "success")) {
                            IFUIMessager.toast(
                                    context,
                                    IFInternationalUtil
                                            .getString(context,
                                                    "fr_email_sending_succeeded"),
                                    300);
                        } else {
                            IFUIMessager.toast(
                                    context,
                                    IFInternationalUtil
                                            .getString(context,
                                                    "fr_email_sending_failed"),
                                    300);
                        }
                    }

                    @Override
                    public void loadFail() {
                        IFUIMessager
                                .toast(context,
                                        IFInternationalUtil
                                                .getString(context,
                                                        "fr_email_sending_failed"),
                                        300);
                    }
                });
    }
}
