package com.fr.android.script.object;

/**
 * The "options" object of report scripts: it leads to the form.
 */
public class IFJSOptions {

    public IFJSForm form;

    public void setForm(IFJSForm form) {
        this.form = form;
    }
}
