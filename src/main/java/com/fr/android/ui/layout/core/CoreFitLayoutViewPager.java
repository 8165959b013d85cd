/*
 * Hosts a horizontal pull-to-refresh pager whose pages are widgets created on demand by
 * IFFitLayout4PhoneHorizontal and cached by position in widgetList. The adapter's page count is
 * widgetNumber, which is 0 until setWidgetNumber is called. After changing it,
 * notifyDataSetChanged lets the pager pick up the new count. addFitWidget appends ready-made views
 * to the same cache. Pulling down sends a broadcast keyed by the context's string form and ends
 * the refresh right away.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fr.android.ui.layout.IFFitLayout4PhoneHorizontal;
import com.fr.android.ui.layout.LayoutScrollListener;
import com.fr.android.ui.ptrlibrary.IFPullToRefreshHorizontalViewPager;
import com.fr.android.ui.ptrlibrary.PullToRefreshBase;
import com.fr.android.utils.IFBroadCastManager;

import java.util.ArrayList;
import java.util.List;

public class CoreFitLayoutViewPager extends FrameLayout implements CoreFitInterface {
    private String sessionID;
    private IFPullToRefreshHorizontalViewPager viewPager;
    private IFFitLayout4PhoneHorizontal fitLayout4PhoneHorizontal;
    /**
     * Index equals page position; slots may hold null placeholders until that page is first
     * created.
     */
    private List<View> widgetList = new ArrayList<View>();
    /**
     * Page count the adapter reports; it is not derived from widgetList's size.
     */
    private int widgetNumber;

    public CoreFitLayoutViewPager(Context context, String sessionID, IFFitLayout4PhoneHorizontal fitLayout4PhoneHorizontal) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.sessionID = sessionID;
        this.fitLayout4PhoneHorizontal = fitLayout4PhoneHorizontal;
        widgetList.clear();
        this.addView(createLayoutContent());
    }

    private IFPullToRefreshHorizontalViewPager createLayoutContent() {
        viewPager = new IFPullToRefreshHorizontalViewPager(getContext(), sessionID);
        viewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<IFFormViewPagerHorizontal>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<IFFormViewPagerHorizontal> refreshView) {
                //发送广播
                IFBroadCastManager.sendBroadCast(getContext(), "refresh_view" + getContext().toString());
                // Ends the refresh at once rather than waiting for any receiver to finish.
                viewPager.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<IFFormViewPagerHorizontal> refreshView) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return widgetNumber;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page from the container but keeps it in widgetList, so
                // instantiateItem reuses it later.
                container.removeView(widgetList.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                // The PagerAdapter default reports positions as unchanged, so notifyDataSetChanged
                // does not rebuild pages that already exist.
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // Pads with nulls until the list size equals position. For example, with size 1
                // and position 3, nulls fill slots 1 and 2, and the new view is then added at
                // index 3.
                while (widgetList.size() < position) {
                    widgetList.add(null);
                }
                if(widgetList.size() <= position || widgetList.get(position) == null) {
                    view = fitLayout4PhoneHorizontal.createWidget(getContext(), position);
                    if (widgetList.size() <= position) {
                        widgetList.add(position, view);
                    } else {
                        widgetList.set(position, view);
                    }
                }else{
                    view = widgetList.get(position);
                }
                // The page's view id is set to its position.
                view.setId(position);
                container.addView(view);
                return view;
            }
        });
        return viewPager;
    }

    @Override
    public void changeChosenID(int id) {
        if (viewPager != null) {
            viewPager.setCurrentItem(id);
        }
    }

    @Override
    public void setScrollListener(LayoutScrollListener scrollListener){
    }
    @Override
    public void addFitWidget(Object o) {
        // Non-View arguments are ignored; a view is appended at the end, so it serves the page
        // whose index is the list size before the add.
        if (o instanceof View) {
            if (widgetList != null) {
                widgetList.add((View) o);
            }
        }
    }

    public void notifyDataSetChanged() {
        // Relies on viewPager, which the constructor always creates.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshDatas(String refreshResults) {
    }

    public int getWidgetNumber() {
        return widgetNumber;
    }

    public void setWidgetNumber(int widgetNumber) {
        this.widgetNumber = widgetNumber;
    }
}
