/*
 * Provides a freehand annotation layer. While edit mode is on, touches build a Path in coordinates
 * shifted by the scroll offset minus the share bar height. Each draw paints the cached bitmap and
 * then stamps the current path into it, so finished strokes stay in the cache. A copy of the cache
 * taken at each stroke start gives a one-step undo, and undo keeps the replaced cache for a
 * one-step redo. The cache is sized from the frame that setEdit(true) captures, and reset recycles
 * every bitmap.
 */
package com.fr.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.fr.android.report.IFShareBar;
import com.fr.android.stable.IFHelper;
import com.fr.android.utils.IFContextManager;

public class IFCommentLayer extends LinearLayout {
    private Path path = new Path();
    /**
     * Snapshot of the cache taken at the start of the latest stroke; undo restores it.
     */
    private Bitmap lastCache;
    private Bitmap cacheBitmap;
    /**
     * Cache as it was just before the last undo; redo restores it.
     */
    private Bitmap thisCache;
    private Paint paint = new Paint();
    private boolean isEdit = false;
    /**
     * Set from outside through setScrolledY and used to shift touch points and the pad cache
     * height.
     */
    private int scrolledY = 0;
    private AbsoluteLayout absolute;
    private Rect rect = new Rect();
    private static final int STROKE_WIDTH = 3;
    /**
     * 50dp expressed in pixels; it is subtracted from the scroll offset in getYOffset.
     */
    private int shareBarHeight = 0;
    public IFShareBar.ButtonStatusListener buttonStatusListener;

    public IFCommentLayer(Context context) {
        super(context);
        paint.setColor(Color.RED);
        setBackgroundColor(Color.TRANSPARENT);
        absolute = new AbsoluteLayout(context);
        shareBarHeight = IFHelper.dip2px(getContext(), 50);
    }

    public void setButtonStatusListener(IFShareBar.ButtonStatusListener buttonStatusListener) {
        this.buttonStatusListener = buttonStatusListener;
    }

    /**
     * Extends the captured frame's bottom by the current scroll. For example, a frame ending at
     * 1200 with scrollY 300 ends at 1500.
     */
    public void setEdit(boolean awitch) {
        isEdit = awitch;
        if (awitch) {
            this.getWindowVisibleDisplayFrame(rect);
            rect.set(rect.left, rect.top, rect.right, rect.bottom + this.getScrollY());
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The cache is created once and reused until reset. On a pad it is taller by getYOffset;
        // for example, scrolled 400 with a 100px bar adds 300 rows.
        if (cacheBitmap == null) {
            if (IFContextManager.isPad()) {
                cacheBitmap = Bitmap.createBitmap(rect.width(), rect.height() + getYOffset(), Bitmap.Config.ARGB_4444);
            } else {
                cacheBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_4444);
            }
        }

        // Outside edit mode nothing is drawn, but the cache and its strokes are kept.
        if (isEdit) {
            canvas.save();

            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
            canvas.restore();

            canvas.save();
            if (!path.isEmpty()) {
                paint.setStyle(Paint.Style.STROKE);

                paint.setStrokeWidth(IFHelper.dip2px(getContext(), STROKE_WIDTH));

                canvas.drawPath(path, paint);

                // Stamping the current path into the cache on every draw makes the stroke persist
                // after the path is replaced.
                new Canvas(cacheBitmap).drawPath(path, paint);
            }
            canvas.restore();
        }
    }

    private int getYOffset() {
        // Negative while the scroll is smaller than the share bar height.
        return getScrolledY() - shareBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEdit) {
            float x = event.getX();
            // Shifts y into cache coordinates so strokes line up with scrolled content.
            float y = event.getY() + getYOffset();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path = new Path();
                    path.moveTo(x, y);
                    invalidate();
                    //auto save
                    if (cacheBitmap != null) {
                        // The snapshot is taken before the new stroke reaches the cache, so undo
                        // removes exactly this stroke.
                        lastCache = Bitmap.createBitmap(cacheBitmap);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // Ends the stroke with a move, not a line, so the lift point adds no segment;
                    // undo is enabled and redo disabled.
                    path.moveTo(x, y);
                    invalidate();

                    if (buttonStatusListener != null) {
                        buttonStatusListener.onEnableUndo();
                        buttonStatusListener.onDisableRedo();
                    }

                    break;

                // Other actions extend the stroke like a move.
                default:
                    path.lineTo(x, y);
                    invalidate();
                    break;
            }
        } else {
            // Outside edit mode touches are not consumed and fall through to views below.
            return false;
        }
        return true;
    }


    /**
     * Needs a prior stroke and a listener. The path is cleared so the undone stroke is not stamped
     * back into the restored cache.
     */
    public void undo() {
        thisCache = Bitmap.createBitmap(cacheBitmap);

        cacheBitmap = lastCache.copy(lastCache.getConfig(), true);
        path = new Path();

        buttonStatusListener.onDisableUndo();
        buttonStatusListener.onEnableRedo();
        invalidate();
    }

    public void redo() {
        // Restores the cache saved by the last undo; it needs an undo to have run first.
        cacheBitmap = thisCache.copy(thisCache.getConfig(), true);
        path = new Path();

        buttonStatusListener.onDisableRedo();
        buttonStatusListener.onEnableUndo();
        invalidate();
    }

    public int getScrolledY() {
        return scrolledY;
    }

    public void setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
    }

    /**
     * Recycles and clears all three bitmaps, so the next draw allocates a new cache. Both buttons
     * are disabled, and the paint colour goes back to red.
     */
    public void reset() {
        path.reset();
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        if (lastCache != null) {
            lastCache.recycle();
            lastCache = null;
        }
        if (thisCache != null) {
            thisCache.recycle();
            thisCache = null;
        }

        if (buttonStatusListener != null) {
            buttonStatusListener.onDisableRedo();
            buttonStatusListener.onDisableUndo();
        }
        path = new Path();
        paint.setColor(Color.RED);
    }

    /**
     * Returns the live paint, so colour changes apply to the strokes drawn and stamped afterwards.
     */
    public Paint getPaint() {
        return paint;
    }
}
