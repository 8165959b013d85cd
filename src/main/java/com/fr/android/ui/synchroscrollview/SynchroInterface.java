package com.fr.android.ui.synchroscrollview;

/**
 * A scroll view that passes its own scrolling on (notifySync) and follows a partner's
 * (notifyScroll).
 */
public interface SynchroInterface {

    void notifySync(int l, int t, int oldl, int oldt);

    void notifyScroll(int l, int t);
}
