package com.fr.android.ui.ptrlibrary;

import android.content.Context;

import com.fr.android.report.IFReportMainBasePage;
import com.fr.android.ui.IFHorizontalScrollView;
import com.fr.android.ui.IFScrollView;
import com.fr.android.utils.IFLinkManager;

/**
 * The report's main page with pull-to-refresh. A pull starts only while the report's vertical
 * scroll view shows its top; the page registers itself for its session so that the grids can hand
 * it that scroll view.
 */
public class IFPullToRefreshMainPage extends PullToRefreshBase<IFReportMainBasePage> {

    private IFScrollView scrollReportView;
    private IFHorizontalScrollView horizontalScrollView;

    public IFPullToRefreshMainPage(Context context, String sessionID) {
        super(context);
        IFLinkManager.addMainPageLayout(sessionID, this);
    }

    @Override
    protected IFReportMainBasePage createRefreshableView(Context context) {
        return new IFReportMainBasePage(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return scrollReportView == null || scrollReportView.getScrollY() == 0;
    }

    public void setScrollReportView(IFScrollView scrollView) {
        this.scrollReportView = scrollView;
    }

    public void setHorizontalScrollStatusListener(IFHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }
}
