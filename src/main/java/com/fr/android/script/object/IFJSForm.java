/*
 * Script-facing form object that resolves widgets and values from a form and an optional parameter
 * panel, commits through a content UI and sends mail. Each collaborator comes from its own setter,
 * and calls that need a missing one fall back or do nothing.
 */
package com.fr.android.script.object;

import com.fr.android.base.IFBaseContentUI;
import com.fr.android.base.IFBaseWidget;
import com.fr.android.form.IFForm;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.script.IFHyperlink4Mail;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.NativeObject;

public class IFJSForm {
    private IFForm ifForm;
    private IFParameterUI parameterUI;
    private IFBaseContentUI baseContentUI;


    public void setParameterUI(IFParameterUI parameterUI) {
        this.parameterUI = parameterUI;
    }

    public void setForm(IFForm form) {
        this.ifForm = form;
    }

    public void init4DBCommit(IFBaseContentUI baseContentUI) {
        this.baseContentUI = baseContentUI;
    }

    /**
     * Does nothing until init4DBCommit has supplied a content UI; the callback argument is not
     * passed on.
     */
    public void dbCommit(Object widgetID, Object callback) {
        if (baseContentUI != null) {
            baseContentUI.dbCommit(widgetID);
        }
    }

    public String getValueByName(String para) {
        // The parameter panel is queried even when a form is set, but its value is used only when
        // no form exists. A set form's result wins even when it is empty.
        String parameterValue = parameterUI != null ? parameterUI.getValueByName(para) : ""; // 先尝试从参数界面中找目标小控件
        return ifForm != null ? ifForm.getValueByName(para) : parameterValue; // 优先从form中获取
    }

    /**
     * 提供form.getWidgetByName 供开发者去获取某个小控件
     *
     * @param para
     */
    public IFBaseWidget getWidgetByName(String para) {
        // The priority is reversed from getValueByName: the parameter panel comes first, and the
        // form is asked only when the panel gives null.
        IFBaseWidget widget = null;
        if (parameterUI != null) { // form下可能会有参数面板
            widget = parameterUI.getWidgetByName(para);
        }
        if (widget == null && ifForm != null) {
            widget = ifForm.getWidgetByName(para);
        }
        return widget;
    }

    public void sentMail(Object xmlParameters) {
        // Only a Rhino NativeObject is accepted; any other argument is logged and no mail is sent.
        // Missing keys come back null, so mailXML is simply left out when xmlconf is absent.
        if (xmlParameters instanceof NativeObject) {
            NativeObject nativeObject = (NativeObject) xmlParameters;
            Object xmlConf = nativeObject.get("xmlconf");
            Object paraMap = nativeObject.get("paraMap");
            Map<String, String> paras = new HashMap<String, String>();
            if(xmlConf != null){
                paras.put("mailXML", xmlConf.toString());
            }
            if(paraMap != null && IFStringUtils.isNotEmpty(paraMap.toString())){
                JSONObject para = new JSONObject();
                // The script object is converted into a JSON object whose string form is passed as
                // paraMap, and the session id is added last.
                IFMozillaJSUtils.initNativeObject2JSON(paraMap, para);
                paras.put("paraMap", para.toString());
            }
            paras.put("sessionID", IFContextManager.getCurrentSessionid());
            IFHyperlink4Mail.sentMail(IFContextManager.getDeviceContext(), paras);
        } else {
            IFLogger.error("error in sentMail paras");
        }
    }
}
