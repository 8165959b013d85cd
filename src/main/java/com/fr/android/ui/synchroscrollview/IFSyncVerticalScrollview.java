/*
 * A vertical scroll view that reports its own vertical scrolls through notifySync and can be moved
 * by a peer through notifyScroll without reporting that move back.
 */
package com.fr.android.ui.synchroscrollview;

import android.content.Context;
import android.widget.ScrollView;

public class IFSyncVerticalScrollview extends ScrollView implements SynchroInterface {
    private boolean needSync = true;

    public IFSyncVerticalScrollview(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(needSync && t != oldt){
            notifySync(l, t, oldl, oldt);
        }
        needSync = true;
    }

    @Override
    public void notifySync(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void notifyScroll(int l, int t) {
        // Clearing needSync keeps the onScrollChanged fired by scrollTo from calling notifySync.
        needSync = false;
        scrollTo(l, t);
        needSync = true;
    }
}
