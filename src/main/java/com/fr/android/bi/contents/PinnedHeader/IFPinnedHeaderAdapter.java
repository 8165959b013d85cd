package com.fr.android.bi.contents.PinnedHeader;

import android.view.View;

/**
 * Adapter side of IFPinnedHeaderListView: tells the list, per visible row and level, whether the
 * pinned header (states 0 gone, 1 visible, 2 pushed up) and footer (3 gone, 4 visible, 5 pushed
 * down) are shown, and fills and moves them.
 */
public interface IFPinnedHeaderAdapter {

    int getPinnedHeaderState(int position, int section);

    int getPinnedFooterState(int position, int section);

    void configurePinnedHeader(View v, int position, int alpha);

    void configurePinnedFooter(View v, int position, int alpha);

    int getHeaderInitialTop(int alpha);

    int getFooterInitialBottom(int alpha, int listBottom);

    void setHeaderOffset(View v, int y, int alpha, int listTop);

    void setFooterOffset(View v, int y, int listBottom, int alpha);
}
