package com.fr.android.parameter.ui.uitools;

import android.content.Context;

/**
 * The search bar of a parameter tree on a pad, where the title stays while searching.
 */
public class IFParaSearchBar4Pad extends IFParaSearchBar {

    public IFParaSearchBar4Pad(Context context) {
        super(context);
    }

    @Override
    protected int getBoxHeight() {
        return 36;
    }
}
