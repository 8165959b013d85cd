/*
 * Lays out menu items on a circle inside a square view, with an optional larger view in the
 * middle. setMenuItemIconsAndTexts builds one vertical icon-and-text item per entry and adds it as
 * a child. onMeasure makes the view square and gives every child an exact square size. onLayout
 * puts the centre child in the middle and places the other children around the circle in child
 * order, starting at the top. Clicks on the items and on the centre view all go to the one
 * listener, which is read at click time, so it may be set before or after the items are built.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

/**
 * Menu whose items (icon over text) sit on a circle around a centre view. The centre view is the
 * child with id id_circle_menu_item_center, if the layout declares one.
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * Receives item clicks with the item's index in the arrays given to setMenuItemIconsAndTexts,
     * and clicks on the centre view through a separate method.
     */
    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    /**
     * Item size as a share of the layout's side; the centre view gets the same share doubled.
     */
    private static final float ITEM_RATIO = 1 / 4f;

    /**
     * Kept so onLayout can count the items and split the circle among them; the icon array decides
     * the count when it is set.
     */
    private int[] itemIcons;
    private String[] itemTexts;
    private OnMenuItemClickListener listener;

    public CircleMenuLayout(Context context) {
        super(context);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The item count comes from icons when it is given, otherwise from texts. When both are given
     * they are read at the same index, so texts must be at least as long as icons.
     */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        itemIcons = icons;
        itemTexts = texts;
        int count = icons != null ? icons.length : texts.length;
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener reports its own index.
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            if (icons != null) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(icons[i]);
                item.addView(iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (texts != null) {
                TextView tv = new TextView(getContext());
                tv.setText(texts[i]);
                tv.setGravity(Gravity.CENTER);
                item.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation so a centre view declared as a child in the layout XML gets
        // its click handler; without one, only the ring items react.
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) {
            center.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemCenterClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height, as under an unspecified spec, falls back to the width, and a side that is
        // still zero takes the larger of the two. For example, width 0 and height 500 give min 0,
        // then max 500, so a 500 by 500 square.
        int side = Math.min(width, height > 0 ? height : width);
        if (side == 0) {
            side = Math.max(width, height);
        }
        setMeasuredDimension(side, side);
        // With ITEM_RATIO a quarter, a 400 px side gives 100 px items and a 200 px centre view.
        int itemSize = (int) (side * ITEM_RATIO);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getId() == R.id.id_circle_menu_item_center ? itemSize * 2 : itemSize;
            child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = getMeasuredWidth();
        int itemSize = (int) (side * ITEM_RATIO);
        // Item centres sit on this radius so each item's outer edge touches the view's edge: for
        // side 400 the radius is 200 - 50 = 150.
        float radius = side / 2f - itemSize / 2f;
        // The full circle is divided by the item count; with zero items the step stays 0, so
        // nothing is divided by zero.
        int count = itemIcons != null ? itemIcons.length : (itemTexts != null ? itemTexts.length : 0);
        double step = count > 0 ? 2 * Math.PI / count : 0;
        // Starts at -90 degrees, straight above the centre, because screen y grows downward;
        // rising angles then run clockwise.
        double angle = -Math.PI / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // The centre child is centred on both axes and does not use up an angle step.
            if (child.getId() == R.id.id_circle_menu_item_center) {
                int left = (side - w) / 2;
                child.layout(left, left, left + w, left + w);
                continue;
            }
            // For side 400 and four items, the first item centres at (200, 50) and is laid out at
            // (150, 0, 250, 100); the next, at angle 0, centres at (350, 200).
            int cx = (int) (side / 2f + radius * Math.cos(angle));
            int cy = (int) (side / 2f + radius * Math.sin(angle));
            child.layout(cx - w / 2, cy - w / 2, cx + w / 2, cy + w / 2);
            angle += step;
        }
    }
}
