/*
 * Arranges child views in rows that wrap when the width runs out or when the previous child asks
 * for a break. onMeasure walks the children once in order, measures each one, decides whether it
 * starts a new row, and stores its top-left corner in its FlowLayoutParams. onLayout then places
 * children at those stored positions, so a measure pass must run before layout. Spacing can be
 * overridden per child, drawChild adds red marker lines for children that carry such settings, and
 * an optional row limit caps only the reported height.
 */
package com.ixrilia.slaughter.zhy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

import java.util.List;

/**
 * Lays out children left to right and wraps them to a new row when the
 * available width is used up or a child asks for a line break.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Default gap in pixels after each child in a row, read from XML with 0 as default; a child's
     * own horizontalSpacing of 0 or more replaces it.
     */
    private int horizontalSpacing;
    /**
     * Gap added above each wrapped row; children cannot override it.
     */
    private int verticalSpacing;
    /**
     * When true, onMeasure stops adding height for rows past maxRowNum; only setMaxRowNum and
     * clearMaxRowNum change it.
     */
    private boolean limitRows = false;
    private int maxRowNum;
    /**
     * Red, 2px-wide paint used by drawChild for the spacing and line-break markers.
     */
    private Paint linePaint;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both spacing attributes fall back to 0 when absent, and the array is recycled in finally
        // even if reading throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.breed_FlowLayout);
        try {
            horizontalSpacing = array.getDimensionPixelSize(
                    R.styleable.breed_FlowLayout_horizontalSpacing, 0);
            verticalSpacing = array.getDimensionPixelSize(R.styleable.breed_FlowLayout_verticalSpacing, 0);
        } finally {
            array.recycle();
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by measure(int, int) and should
     * be overridden by subclasses to provide accurate and efficient measurement
     * of their contents.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Right limit for content: the spec size minus right padding, compared against row extents
        // that start at 0 rather than at the left padding.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        // Under UNSPECIFIED width nothing wraps, not even after a breakLine child, so all children
        // end up in one row.
        boolean widthLimited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int measuredWidth = getPaddingLeft();
        int selfHeight = getPaddingTop();
        // Running bottom of the current row; rows are stacked down from the top padding.
        int lineHeight = getPaddingTop();
        // Starts at 1 for the first row and is only compared with maxRowNum.
        int rows = 1;
        // Right end of the current row, including the trailing gap after its last child.
        int rowOffset = 0;

        // Holds the previous child's breakLine, so the break applies before the next child, not
        // before the child carrying the flag.
        boolean newLine = false;

        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast relies on checkLayoutParams: params of any other type are replaced through
            // generateLayoutParams when the child is added.
            FlowLayoutParams lp = (FlowLayoutParams
                    ) child.getLayoutParams();
            int horizontalSpacing = this.horizontalSpacing;
            if (lp.horizontalSpacing >= 0) {
                horizontalSpacing = lp.horizontalSpacing;
            }
            int childHeight = child.getMeasuredHeight();
            // Example with 100px children, 10px spacing and selfWidth 250: rowOffset goes 110,
            // 220, then 330. The test subtracts the trailing gap, so 320 > 250 wraps the third
            // child, which restarts the row at 110 and gets xPosition 0.
            rowOffset += child.getMeasuredWidth() + horizontalSpacing;
            if (widthLimited && (newLine || rowOffset - horizontalSpacing > selfWidth)) {
                rows++;
                // only grow the measured height while the row limit is not exceeded
                if (limitRows) {
                    if (rows <= maxRowNum) {
                        // Height grows by the height of the child that opens the row, not by the
                        // tallest child in it.
                        selfHeight += verticalSpacing + childHeight;
                    }
                } else {
                    selfHeight += verticalSpacing + childHeight;
                }

                // lineHeight grows even past the row limit, so children in rows beyond it still
                // get positions below the measured height.
                lineHeight += verticalSpacing + childHeight;
                // The value taken here still includes the child that wrapped, so measuredWidth can
                // exceed selfWidth; resolveSize then caps it under AT_MOST or EXACTLY.
                measuredWidth = Math.max(measuredWidth, rowOffset - horizontalSpacing);
                rowOffset = child.getMeasuredWidth() + horizontalSpacing;
            } else {
                // Only the very first child sets the first row's height; later children on the
                // same row add none.
                if (i == 0) {
                    selfHeight += childHeight;
                    lineHeight += childHeight;
                }
                measuredWidth = Math.max(measuredWidth, rowOffset - horizontalSpacing);
            }

            lp.xPosition = rowOffset - child.getMeasuredWidth() - horizontalSpacing;
            // Subtracting each child's own height aligns every child in a row on the bottom edge
            // set by the child that opened the row.
            lp.yPosition = lineHeight - childHeight;
            newLine = lp.breakLine;
        }

        setMeasuredDimension(
                resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(selfHeight, heightMeasureSpec));
    }

    /**
     * Also turns limiting on and takes effect on the next measure; a value of 0 or 1 leaves only
     * the first row in the measured height.
     */
    public void setMaxRowNum(int maxRowNum) {
        this.maxRowNum = maxRowNum;
        this.limitRows = true;
        requestLayout();
    }

    public void clearMaxRowNum() {
        this.limitRows = false;
        requestLayout();
    }

    /**
     * Replaces all children with one TextView per label, with the text size in pixels; a null list
     * leaves the current children untouched. The shared WRAP_CONTENT params are plain ViewGroup
     * params, which addView swaps for FlowLayoutParams with no spacing override and no break.
     */
    public void addTextViews(List<SpannableString> labelList, Context context, float rawSize) {
        if (labelList != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            removeAllViews();
            for (SpannableString label : labelList) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(lp);
                textView.setText(label, TextView.BufferType.SPANNABLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rawSize);
                addView(textView);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the positions from the last onMeasure; the l, t, r, b bounds are not read, and each
        // child keeps its measured size.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View view = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) view.getLayoutParams();
            view.layout(lp.xPosition, lp.yPosition, lp.xPosition + view.getMeasuredWidth(),
                    lp.yPosition + view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first so the markers appear on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);

        FlowLayout.FlowLayoutParams lp = (FlowLayout.FlowLayoutParams) child.getLayoutParams();
        // Only positive overrides get a marker; an override of 0 is applied when measuring but
        // draws nothing.
        if (lp.horizontalSpacing > 0) {
            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2.0f;

            // A horizontal segment across the gap at the child's vertical centre, with 8px ticks
            // at both ends.
            canvas.drawLine(x, y - 4, x, y + 4, linePaint);
            canvas.drawLine(x, y, x + lp.horizontalSpacing, y, linePaint);
            canvas.drawLine(x + lp.horizontalSpacing, y - 4, x + lp.horizontalSpacing, y + 4,
                    linePaint);
        }

        // Break marker: an L shape running 6px down and 6px right from the middle of the child's
        // right edge.
        if (lp.breakLine) {
            float x = child.getRight();
            float y = child.getTop();
            float halfY = y + child.getHeight() / 2.0f;
            canvas.drawLine(x, halfY, x, halfY + 6, linePaint);
            canvas.drawLine(x, halfY + 6, x + 6, halfY + 6, linePaint);
        }

        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes addView convert the params through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps only width and height.
        return p instanceof FlowLayout.FlowLayoutParams;
    }

    protected FlowLayout.FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayout.FlowLayoutParams(
                FlowLayout.FlowLayoutParams.WRAP_CONTENT, FlowLayout.FlowLayoutParams.WRAP_CONTENT);
    }

    public FlowLayout.FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayout.FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayout.FlowLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayout.FlowLayoutParams(p.width, p.height);
    }

    /**
     * Per-child layout information.
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 means the group's spacing is used; any value of 0 or more replaces it for the gap
         * after this child.
         */
        public int horizontalSpacing = -1;

        /**
         * When width is limited, this forces the next child, not this one, onto a new row.
         */
        public boolean breakLine;

        /**
         * Left and top inside this layout, written by onMeasure and read by onLayout.
         */
        int xPosition;
        int yPosition;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray array =
                    c.obtainStyledAttributes(attrs, R.styleable.breed_FlowLayout_LayoutParams);
            try {
                // Missing attributes keep the same defaults as the other constructor: -1 spacing
                // and no break.
                horizontalSpacing = array.getDimensionPixelSize(
                        R.styleable.breed_FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
                breakLine =
                        array.getBoolean(R.styleable.breed_FlowLayout_LayoutParams_layout_breakLine,
                                false);
            } finally {
                array.recycle();
            }
        }
    }
}
