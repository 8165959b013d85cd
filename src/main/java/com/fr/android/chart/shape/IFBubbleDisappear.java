/*
 * Draws a bubble bursting: eight smaller bubbles in the bubble's colour spread outward from its
 * centre as the inherited animation factor grows, and nothing is drawn once factor reaches 1. The
 * burst is built from an existing bubble's centre and radius. It never reports a hit, so touches
 * pass through it while the animation runs.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFPoint2D;

/**
 * Description: 气球消失
 */
public class IFBubbleDisappear extends IFBubble {

    public IFBubbleDisappear(IFBubble bubble) {
        super(bubble.getCenterX(), bubble.getCenterY(), bubble.getRadius());
    }

    /**
     * Returns false for every point, so the bursting bubble can never be tapped or dragged.
     */
    @Override
    public boolean isContains(IFPoint2D point2d) {
        return false;
    }

    public void draw(Canvas canvas, Paint paint) {
        // A factor of 1 or more means the burst has finished and the bubble has fully disappeared.
        if (factor >= 1) {
            return;
        }

        // One scratch bubble is reused for all eight fragments; each one is drawn before its
        // radius and centre are overwritten for the next.
        IFBubble bubble = new IFBubble();
        bubble.setColorInfo(colorInfo);

        bubble.setRadius(this.radius / 9);
        // Each coordinate is centre + offset * factor, so fragments start at the centre and reach
        // their full offset at factor 1. With radius 90 and factor 0.5, this fragment has radius
        // 10 and sits 33.75 left of and 33.75 above the centre.
        bubble.setCenterX((centerX - radius * 0.75 - centerX) * factor + centerX);
        bubble.setCenterY((centerY - radius * 0.75 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 9);
        bubble.setCenterX((centerX - radius * 0.25 - centerX) * factor + centerX);
        // The vertical offset is zero, so this fragment moves only horizontally.
        bubble.setCenterY((centerY - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 5);
        bubble.setCenterX((centerX - radius * 0.5 - centerX) * factor + centerX);
        bubble.setCenterY((centerY + radius * 0.5 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 8);
        bubble.setCenterX((centerX - radius * 0.25 - centerX) * factor + centerX);
        bubble.setCenterY((centerY + radius * 0.4 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 8);
        bubble.setCenterX((centerX + radius * 0.25 - centerX) * factor + centerX);
        bubble.setCenterY((centerY - radius - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 7);
        bubble.setCenterX((centerX + radius * 0.5 - centerX) * factor + centerX);
        bubble.setCenterY((centerY - radius * 0.5 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 7);
        bubble.setCenterX((centerX + radius - centerX) * factor + centerX);
        bubble.setCenterY((centerY - radius * 0.25 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);

        bubble.setRadius(this.radius / 7);
        bubble.setCenterX((centerX + radius - centerX) * factor + centerX);
        bubble.setCenterY((centerY + radius * 0.25 - centerY) * factor + centerY);
        bubble.draw(canvas, paint);
    }
}
