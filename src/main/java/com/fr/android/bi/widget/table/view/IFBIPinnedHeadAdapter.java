package com.fr.android.bi.widget.table.view;

import android.view.View;

/**
 * Adapter of a list with pinned multi-level headers: the header strip of each level shows the
 * group the rows under it belong to, and is pushed up by the next group.
 */
public interface IFBIPinnedHeadAdapter {

    /**
     * 0 hides the header of the level, 1 shows it, 2 pushes it up.
     */
    int getPinnedHeaderState(int position, int level);

    void configurePinnedHeader(View header, int position, int level);

    int getHeaderInitialTop(int level);

    void setHeaderOffset(View header, int offset, int level, int childPosition);
}
