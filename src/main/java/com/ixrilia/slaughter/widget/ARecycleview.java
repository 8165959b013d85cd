/*
 * Extends LRecyclerView with one-call setup of layout, refresh style, header and footer colours
 * and footer hints. It adds a delayed completion helper for refresh or load-more. It can also
 * replace automatic load-more with a clickable footer that reports taps to a listener.
 */
package com.ixrilia.slaughter.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.view.CommonFooter;

public class ARecycleview extends LRecyclerView{
    public ARecycleview(Context context) {
        super(context);
    }

    public ARecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void loadCompleteDelayed(final boolean isAll){
        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // one second later.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete(5);
                // Passing isAll as true keeps more loading available, while false marks the list
                // as having no more items.
                setNoMore(!isAll);
            }
        },1000L);
    }
    /**
     * 初始化recycleview
     */
    public void initRecycler(final RecyclerView.LayoutManager layoutManager, int type){
        setLayoutManager(layoutManager);
        setRefreshProgressStyle(type);
        setHasFixedSize(true);
        setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        setHeaderViewColor(R.color.app_style, R.color.app_style,R.color.gray_cc);
        setFooterViewColor(R.color.app_style, R.color.app_style,R.color.gray_cc);
        setFooterViewHint("拼命加载中","到底咯","网络不给力啊，点击再试一次吧");
    }
    public void setOnFootViewClickListener(final OnFootViewClickListener listener){
        // Further pages then come only from footer clicks. The adapter must already be an
        // LRecyclerViewAdapter when this is called, or the cast fails.
        setLoadMoreEnabled(false);
        final CommonFooter footer=new CommonFooter(getContext(),R.layout.lr_foot);
        ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter)getAdapter()).addFooterView(footer);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onFootClick();
            }
        });
    }
    public interface OnFootViewClickListener{
        public void onFootClick();
    }
}
