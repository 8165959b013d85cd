package com.fr.android.parameter.ui.uitools;

import android.content.Context;

/**
 * The search bar of a parameter tree on a phone; it hides the editor's title while searching to
 * leave room for the results.
 */
public class IFParaSearchBar4Phone extends IFParaSearchBar {

    public IFParaSearchBar4Phone(Context context) {
        super(context);
    }

    @Override
    protected int getBoxHeight() {
        return 30;
    }

    @Override
    protected void onEnterSearch() {
        if (title != null) {
            title.setVisibility(GONE);
        }
    }

    @Override
    protected void onExitSearch() {
        if (title != null) {
            title.setVisibility(VISIBLE);
        }
    }
}
