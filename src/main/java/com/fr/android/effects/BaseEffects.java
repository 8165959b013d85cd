/*
 * Runs an entrance animation on a view: start resets the view to full alpha with no translation or
 * rotation, lets the subclass add animators to one shared set, then starts that set.
 */
package com.fr.android.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An entrance animation of a message dialog's content.
 */
public abstract class BaseEffects {
    /**
     * In milliseconds, as the animators' setDuration takes it.
     */
    private static final int DURATION = 700;

    /**
     * Read by subclasses when they build animators, so setDuration must come before start to have
     * effect.
     */
    protected long mDuration = DURATION;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(AnimatorSet animatorSet, View view);

    public void start(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        setupAnimation(mAnimatorSet, view);
        mAnimatorSet.start();
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
