package com.fr.android.ui.ptrlibrary;

import android.content.Context;

import com.fr.android.report.IFFormNestedScrollLayout;
import com.fr.android.utils.IFLinkManager;

/**
 * The scrolling column of a form's widgets on a phone, with pull-to-refresh. A pull starts only
 * while the column is at its top. The column is registered for its form session.
 */
public class IFPullToRefreshNestedScrollView extends PullToRefreshBase<IFFormNestedScrollLayout> {

    public IFPullToRefreshNestedScrollView(Context context, String sessionID) {
        super(context);
        IFLinkManager.addFormAutoLayout(sessionID, getRefreshableView());
    }

    @Override
    protected IFFormNestedScrollLayout createRefreshableView(Context context) {
        return new IFFormNestedScrollLayout(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
