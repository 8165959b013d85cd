package com.fr.android.message;

import android.app.AlertDialog;

/**
 * Holds the one message dialog that IFUIMessager and IFUITopMessager show at a time.
 */
public abstract class IFUIMessageAbstract {

    protected static AlertDialog uiMessager;

    public IFUIMessageAbstract() {
    }

    /**
     * Closes the dialog that is showing, if any.
     */
    public static void dismiss() {
        if (uiMessager != null) {
            try {
                if (uiMessager.isShowing()) {
                    uiMessager.dismiss();
                }
            } catch (Exception e) {
                // the window of a finished activity is already gone
            }
            uiMessager = null;
        }
    }
}
