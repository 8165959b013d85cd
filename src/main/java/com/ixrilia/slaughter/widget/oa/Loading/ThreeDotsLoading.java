/*
 * Draws three dots in a row, centred in the drawable bounds. Each dot's scale factor lives in
 * scales; the dot's own repeating animator rewrites that value and asks for a redraw, and
 * drawCircles paints the three dots at their current scales.
 */
package com.ixrilia.slaughter.widget.oa.Loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ThreeDotsLoading extends LoadingDrawable {
    //圆圈缩放比例
    private float[] scales = new float[]{1, 1, 1};

    //绘制：间隔4.0
    @Override
    public void drawCircles(Canvas canvas, Paint paint) {
        // With bounds of 100 by 40, the radius is (40 - 8) / 6 = 5.33, so three diameters plus two
        // 4-pixel gaps exactly fill the shorter side. The width is halved as an int, so the first
        // centre is at 50 - (10.67 + 4) = 35.33.
        float CIRCLE_SPACING = 4.0f;
        //获取三个圆的半径
        float radius = (Math.min(getBoundsWidth(), getBoundsHeight()) - CIRCLE_SPACING * 2) / 6;
        //计算出第一圆的横坐标
        float x = getBoundsWidth() / 2 - (radius * 2 + CIRCLE_SPACING);
        //计算出圆心的纵坐标
        float y = getBoundsHeight() / 2;
        // Each dot moves right by one diameter plus one gap, giving centres at 35.33, 50 and 64.67
        // for a width of 100.
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + CIRCLE_SPACING * i;
            // The canvas is translated to the dot's centre before scaling, so each dot shrinks
            // about its own centre rather than about the corner.
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] DELAYS = new int[]{120, 240, 360};
        for (int i = 0; i < DELAYS.length; i++) {
            // The index is copied to a final local so each listener writes only its own dot's slot
            // in scales.
            final int index = i;
            // Each cycle runs from 1 down to 0.3 and back to 1 in 750 ms and repeats forever. The
            // start delays of 120, 240 and 360 ms put the three dots out of phase.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(1500 / 2);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(DELAYS[i]);
            setAnimatorListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scales[index] = (float) valueAnimator.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
