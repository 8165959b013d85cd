/*
 * Base for animated loading indicators. A subclass supplies its ValueAnimators through
 * createAnimators and paints each frame in drawCircles, using one shared white, filled,
 * anti-aliased Paint. The animator list is built on the first start and cached. Each start
 * attaches the update listeners registered through setAnimatorListener and starts every animator;
 * stop removes those listeners and ends the animators. Bounds from the host are copied into a new
 * Rect, and subclasses read the size through getBoundsWidth and getBoundsHeight.
 */
package com.ixrilia.slaughter.widget.oa.Loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class LoadingDrawable extends Drawable implements Animatable {
    // 矩形区域
    protected Rect bounds = defaultBounds;
    /**
     * The bounds field begins as this shared static empty Rect, so width and height read 0 until
     * onBoundsChange or setRect replaces the reference. This class only replaces the reference and
     * never writes into the Rect.
     */
    private static final Rect defaultBounds = new Rect();
    //值动画
    private ArrayList<ValueAnimator> animators;
    /**
     * Listeners are kept apart from the animators because stopAnimators strips all update
     * listeners. startAnimators can then attach them again on the next start.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners;
    //初始化值动画是否已经完成
    private boolean initialized;
    //透明度
    private int alpha = 255;
    private Paint paint;

    public LoadingDrawable() {
        listeners = new HashMap<>();
        //画笔绘制颜色
        paint = new Paint();
        paint.setColor(Color.WHITE);
        //画笔风格-实心
        paint.setStyle(Paint.Style.FILL);
        //画笔为抗锯齿
        paint.setAntiAlias(true);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int i) {
        // The value is stored as well as passed to the paint so that getAlpha can report it.
        alpha = i;
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        drawCircles(canvas, paint);
    }

    @Override
    public void start() {
        //获取值动画
        ensureAnimators();
        // createAnimators may return null; start then does nothing, and because the list is built
        // only once it stays that way.
        if (animators == null) {
            return;
        }
        // Only the first animator is checked, so a second start while it runs restarts nothing and
        // skips the redraw.
        if (!isFirstAnimatorStarted()) {
            //开启动画
            startAnimators();
            //使无效，重绘
            invalidateSelf();
        }
    }

    private void startAnimators() {
        for (int i = 0, size = animators.size(); i < size; i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // isStarted needs API level 14; on older releases this loop ends nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (animator != null && animator.isStarted()) {
                        //移除动画监听器
                        animator.removeAllUpdateListeners();
                        // The listeners are removed first, so the final value that end jumps to is
                        // not written into the subclass state.
                        animator.end();
                    }
                }
            }
        }
    }

    //初始化动画
    private void ensureAnimators() {
        // The initialized flag, not a null check, guards the build, so createAnimators runs once
        // even if it returned null.
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    /**
     * 第一个动画是否开启
     */
    private boolean isFirstAnimatorStarted() {
        // The loop returns on its first pass, so only the first element decides; an empty list
        // gives false.
        for (ValueAnimator animator : animators) {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && animator.isStarted();
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        // As in isFirstAnimatorStarted, only the first animator's state is reported.
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    public abstract void drawCircles(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public void setAnimatorListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        // A second call for the same animator replaces the earlier listener. Listeners registered
        // after start are attached only on the next start.
        listeners.put(animator, listener);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    public void setRect(int left, int top, int right, int bottom) {
        // A new Rect is made each time, so the Rect passed to onBoundsChange is never kept or
        // shared.
        bounds = new Rect(left, top, right, bottom);
    }

    //应用：刷新绘制（重绘）
    public void refresh() {
        invalidateSelf();
    }

    public void updateBounds(Rect bounds) {
        setRect(bounds.left,bounds.top,bounds.right,bounds.bottom);
    }

    //边界宽度
    public int getBoundsWidth() {
        return bounds.width();
    }

    //边界高度
    public int getBoundsHeight() {
        return bounds.height();
    }
}
