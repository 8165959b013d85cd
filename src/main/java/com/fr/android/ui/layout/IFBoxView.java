package com.fr.android.ui.layout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One box of a phone auto layout. The chosen box takes touches itself; a tap on another box
 * chooses it.
 */
public class IFBoxView extends FrameLayout {

    private boolean chosen;

    public IFBoxView(Context context) {
        super(context);
    }

    public boolean isOnChosenState() {
        return chosen;
    }

    public void setChosenState(boolean chosen) {
        this.chosen = chosen;
        setSelected(chosen);
    }
}
