package com.fr.android.script.object;

import com.fr.android.base.IFBaseContentUI;
import com.fr.android.parameter.ui.IFParameterUI;

/**
 * The "globalObject" of report scripts: the content UI that runs them and its parameter pane.
 */
public class IFJSGlobalObject {

    private IFBaseContentUI reportContentUI;
    private IFParameterUI parameterUI;

    public void setReportContentUI(IFBaseContentUI reportContentUI) {
        this.reportContentUI = reportContentUI;
    }

    public IFBaseContentUI getReportContentUI() {
        return reportContentUI;
    }

    public void setParameterUI(IFParameterUI parameterUI) {
        this.parameterUI = parameterUI;
    }

    public IFParameterUI getParameterUI() {
        return parameterUI;
    }
}
