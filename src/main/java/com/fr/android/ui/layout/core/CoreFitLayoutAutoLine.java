/*
 * Stacks form widgets vertically inside a pull-to-refresh nested scroll view that sits within a
 * frame padded by 5 dp. addFitWidget appends each view with a 5 dp spacer after it and keeps a
 * soft reference to it in the order added. changeChosenID uses those references to work out how
 * far down a chosen widget starts and scrolls the form layout registered for the session to that
 * offset. Pulling down sends a refresh broadcast named after the context and ends the refresh at
 * once.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.report.IFFormNestedScrollLayout;
import com.fr.android.stable.IFHelper;
import com.fr.android.ui.layout.LayoutScrollListener;
import com.fr.android.ui.ptrlibrary.IFPullToRefreshNestedScrollView;
import com.fr.android.ui.ptrlibrary.PullToRefreshBase;
import com.fr.android.utils.IFBroadCastManager;
import com.fr.android.utils.IFLinkManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CoreFitLayoutAutoLine extends FrameLayout implements CoreFitInterface {
    private LinearLayout base;
    /**
     * Soft references to the added widgets, one per widget, in display order. The spacers are not
     * included.
     */
    private List<SoftReference<View>> views = new ArrayList<SoftReference<View>>();
    private String sessionID;

    public CoreFitLayoutAutoLine(Context context, String sessionID) {
        super(context);
        int padding = IFHelper.dip2px(getContext(),5);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.sessionID = sessionID;
        views.clear();

        // The scroll view built here also creates base, so addFitWidget only works once
        // construction has finished.
        addView(createNestedScrollLayout());

    }

    private View createNestedScrollLayout() {

        final IFPullToRefreshNestedScrollView nestedScrollLayout = new IFPullToRefreshNestedScrollView(getContext(), sessionID);
        nestedScrollLayout.setBackgroundColor(Color.TRANSPARENT);
        nestedScrollLayout.addView(createLinearLayout());
        nestedScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        nestedScrollLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<IFFormNestedScrollLayout>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<IFFormNestedScrollLayout> refreshView) {
                //刷新数据
                IFBroadCastManager.sendBroadCast(getContext(), "refresh_view" + getContext().toString());
                // The refresh indicator is dismissed right after the broadcast is sent, without
                // waiting for any receiver.
                nestedScrollLayout.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<IFFormNestedScrollLayout> refreshView) {

            }
        });
        return nestedScrollLayout;
    }

    private LinearLayout createLinearLayout() {
        base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        base.setBackgroundColor(Color.TRANSPARENT);
        return base;
    }


    @Override
    public void changeChosenID(int id) {

        // The offset is the sum of each earlier widget's height plus one 5 dp spacer. id must not
        // exceed the number of added widgets. For example, heights 300 and 200 px at density 2
        // give 300 + 10 + 200 + 10 = 520 for id 2. A widget that has been collected adds nothing,
        // not even its spacer.
        int y = 0;
        for (int i = 0; i < id; i++) {
            View view = views.get(i).get();
            if (view != null) {
                y += view.getHeight();
                y += IFHelper.dip2px(getContext(), 5);
            }
        }
        // The scroll is applied to the form layout registered for this session in IFLinkManager,
        // not to the scroll view created above.
        IFFormNestedScrollLayout scrollLayout = IFLinkManager.getFormAutoLayout(sessionID);
        if (scrollLayout != null) {
            scrollLayout.scrollTo(getScrollX(), y);
        }
    }

    @Override
    public void setScrollListener(LayoutScrollListener scrollListener) {

    }

    @Override
    public void refreshDatas(String sessionID) {

    }

    @Override
    public void addFitWidget(Object object) {
        // Objects that are not views are ignored. Each view is followed by a 5 dp transparent
        // spacer so that it matches the offsets changeChosenID computes.
        if (object instanceof View && base != null) {
            base.addView((View) object);
            views.add(new SoftReference<View>((View) object));

            LinearLayout lineLayout = new LinearLayout(getContext());
            lineLayout.setBackgroundColor(Color.TRANSPARENT);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(getContext(),5)));
            base.addView(lineLayout);


        }
    }
}
