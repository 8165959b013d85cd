package com.fr.android.script.object;

/**
 * The "options" object of report scripts: gives the scripts the form they run in.
 */
public class IFJSOptions {

    private IFJSForm form;

    public IFJSOptions() {
    }

    public void setForm(IFJSForm form) {
        this.form = form;
    }

    public IFJSForm getForm() {
        return form;
    }
}
