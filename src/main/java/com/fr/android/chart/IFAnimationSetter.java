package com.fr.android.chart;

/**
 * Something whose drawing follows an animation factor, from 0 (start) to 1 (finished).
 */
public interface IFAnimationSetter {

    void setFactor(float factor);
}
