/*
 * A scrollable form element that shows a sample report: 100 numbered rows in a vertical
 * RecyclerView twice the window width. The rows sit in a LinearLayout inside a horizontal scroll
 * view, which landscape callers can fetch. The height is 80% of the window height, or fills the
 * parent when resize gets orientation 0. Every setLayoutParams call is forwarded to the resize
 * listener, so a wrapping container follows each size change.
 */
package com.fr.android.ui.layout.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.report.IFFormNestedScrollLayout;

import org.json.JSONObject;

public class IFFormReportElement extends IFFormScrollElement {

    private IFLandScapeFormHorizontalScrollView horizontalScrollView;

    public IFFormReportElement(Context context, JSONObject data, int color, IFFormNestedScrollLayout nestedScrollLayout) {
        super(context, data, color, nestedScrollLayout);
        initReport();
    }

    private void initReport() {
        // The first params are set before any listener can be registered, so this call notifies no
        // one.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getReportHeight()));

        horizontalScrollView = new IFLandScapeFormHorizontalScrollView(getContext());
        horizontalScrollView.setBackgroundColor(Color.GREEN);
        horizontalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.setBackgroundColor(Color.BLUE);
        containerView.addView(createRecyclerReport());

        horizontalScrollView.addView(containerView);

        addView(horizontalScrollView);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Overridden so each params change, including those from resize, also reaches the resize
        // listener.
        super.setLayoutParams(layoutParams);
        fireResizeListener(layoutParams);
    }

    private int getReportHeight() {
        int windowHeight = IFLabUtils.getWindowHeight(getContext());
        // For example, a window height of 1920 gives 1536.
        return (int) (windowHeight * 0.8);
    }

    private RecyclerView createRecyclerReport() {
        IFFormRecyclerView scrollView = new IFFormRecyclerView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return super.onTouchEvent(e);
            }
        };
        // Links the list to the enclosing scroll element provided by the superclass.
        scrollView.setScrollView(getParentScrollElement());
        scrollView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Twice the window width, so the horizontal scroll view has content to scroll: 2160 for a
        // window 1080 wide.
        scrollView.setLayoutParams(new RecyclerView.LayoutParams(IFLabUtils.getWindowWidth(getContext()) * 2, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                return new MyViewHolder(textView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                //在这里面进行绑定数据
                ((TextView) holder.itemView).setText("" + position);
            }

            @Override
            public int getItemCount() {
                // A fixed 100 rows, each bound to text showing its position, from 0 to 99.
                return 100;
            }

            class MyViewHolder extends RecyclerView.ViewHolder {

                public MyViewHolder(View itemView) {
                    super(itemView);
                }
            }
        });
        return scrollView;
    }

    @Override
    public void resize(int orientation) {
        // Orientation 0 fills the parent; any other value goes back to 80% of the window height.
        if (orientation == 0) {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getReportHeight()));

        }
    }
    @Override
    public boolean canScrollWhenLandScape() {
        return true;
    }

    @Override
    public IFLandScapeFormHorizontalScrollView getScrollViewWhenLandScape() {
        return horizontalScrollView;
    }
}
