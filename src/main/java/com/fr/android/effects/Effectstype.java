/*
 * Maps each effect name to a BaseEffects whose animators depend on the constant captured when
 * getAnimator is called; each call returns a new effect object with its own animator set.
 */
package com.fr.android.effects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The entrance animations a message dialog can use.
 */
public enum Effectstype {
    Fadein, Slidetop, Fliph, RotateLeft, Shake, OutRight;

    public BaseEffects getAnimator() {
        final Effectstype type = this;
        return new BaseEffects() {
            @Override
            protected void setupAnimation(AnimatorSet set, View view) {
                switch (type) {
                    case Slidetop:
                        // The fade runs half again as long as the slide: with the 700 ms default,
                        // the slide ends at 700 ms and the fade at 1050.
                        set.playTogether(
                                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(mDuration),
                                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
                        break;
                    case Fliph:
                        set.playTogether(
                                ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(mDuration),
                                ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1).setDuration(mDuration * 3 / 2));
                        break;
                    case RotateLeft:
                        set.playTogether(
                                ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
                                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
                        break;
                    case Shake:
                        set.playTogether(ObjectAnimator.ofFloat(view, "translationX",
                                0, .10f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .90f, 1, 0).setDuration(mDuration));
                        break;
                    case OutRight:
                        // The distance is the view's width as read when the animation is set up,
                        // so the view leaves its own width to the right while fading out.
                        set.playTogether(
                                ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth()).setDuration(mDuration),
                                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(mDuration));
                        break;
                    case Fadein:
                    // Fadein and any constant without its own case get a plain fade from
                    // transparent to opaque.
                    default:
                        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration));
                        break;
                }
            }
        };
    }
}
