package com.fr.android.parameter.utils;

/**
 * Told when the value of a parameter editor was changed by the user.
 */
public interface IFParaEditListener {

    void onValueEdited();
}
