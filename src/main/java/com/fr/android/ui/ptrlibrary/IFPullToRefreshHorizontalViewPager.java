package com.fr.android.ui.ptrlibrary;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.fr.android.ui.layout.core.IFFormViewPagerHorizontal;
import com.fr.android.utils.IFLinkManager;

/**
 * The pager of a form's widgets on a phone held sideways, with pull-to-refresh. A pull starts only
 * while the page shown is at its top. The pager is registered for its form session.
 */
public class IFPullToRefreshHorizontalViewPager extends PullToRefreshBase<IFFormViewPagerHorizontal> {

    public IFPullToRefreshHorizontalViewPager(Context context, String sessionID) {
        super(context);
        IFLinkManager.addViewPager(sessionID, getRefreshableView());
    }

    @Override
    protected IFFormViewPagerHorizontal createRefreshableView(Context context) {
        return new IFFormViewPagerHorizontal(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollYInViewPager() == 0;
    }

    public void setAdapter(PagerAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public PagerAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setCurrentItem(int item) {
        getRefreshableView().setCurrentItem(item);
    }
}
