/*
 * Builds a column of fixed-height TextViews with offset blank rows at each end, so the first and
 * last item can reach the middle row. The scroll position becomes an index by rounding scrollY
 * divided by itemHeight. onScrollChanged recolors the rows as scrolling moves, and on finger lift
 * onTouchEvent snaps to that index and reports it. setOffset must come before setItems, because
 * the blank rows and the height are built from offset when setItems runs.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: offset rows show above and below the selected one, and a scroll
 * snaps to the nearest row and reports it. setSeletion may be called before setItems.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int index, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Number of blank rows above and below the items. The view shows offset*2+1 rows.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    private int itemHeight = 0;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        // 40dp per row, so at density 2 a row is 80 pixels. The same height is used for every row
        // and for all scroll arithmetic.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        for (String item : items) {
            views.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        // The height is only set when layout params already exist, that is, once the view has a
        // parent. With offset 1 the height is 3 * itemHeight.
        if (getLayoutParams() != null) {
            getLayoutParams().height = itemHeight * (offset * 2 + 1);
        }
        // Keeps the earlier selection while it is still in range and otherwise clamps it to the
        // last item. For example, selectedIndex 5 with 3 items gives 2, and an empty list gives 0.
        setSeletion(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(18);
        tv.setText(text);
        return tv;
    }

    /** Selects the row at position (0 = first item) and scrolls it to the middle. */
    public void setSeletion(final int position) {
        selectedIndex = position;
        refreshColors();
        // Posted so the scroll runs after the rows are laid out. With offset blank rows above,
        // scrollY = position*itemHeight puts that item in the middle. For example, with offset 1,
        // itemHeight 80 and position 2, scrollY is 160, the visible children are 2 to 4, and child
        // 3 holds item 2.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // Returns null when the index is past the end, such as when the list is empty.
        return selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Child i holds item i - offset, so the blank rows never take the selected color.
            tv.setTextColor(i - offset == selectedIndex ? Color.parseColor("#0288CE") : Color.GRAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0 && !items.isEmpty()) {
            // For example, itemHeight 80 and scrollY 130 give 1.625, which rounds to 2. The result
            // is then clamped to 0..size-1.
            int index = Math.max(0, Math.min(items.size() - 1, Math.round(t / (float) itemHeight)));
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // The listener is called only here, on finger lift. setSeletion and setItems never call
        // it.
        if (ev.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            smoothScrollTo(0, selectedIndex * itemHeight);
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
        return handled;
    }
}
