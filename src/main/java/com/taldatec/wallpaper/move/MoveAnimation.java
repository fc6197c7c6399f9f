/*
 * Plain mutable state with no logic of its own beyond the constructor. The renderer's frame task
 * reads and writes these fields, and the DecelerateInterpolator makes each easing fast at first
 * and then slow.
 */
package com.taldatec.wallpaper.move;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Easing state of the parallax motion: the renderer's frame task moves a fraction of the way to
 * the target on each tick, the fraction growing over movingRange ticks.
 */
public final class MoveAnimation {
    public float threshold;
    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    /** Ticks over which one easing runs; a larger value moves more slowly. */
    public float movingRange;
    public int intRange;
    public int frameCount;
    public int stepIndex;
    public Interpolator interpolator = new DecelerateInterpolator();

    public MoveAnimation(float speed) {
        movingRange = speed;
        // The cast drops the fraction, so a speed of 12.7 gives intRange 12 while movingRange
        // stays 12.7.
        intRange = (int) speed;
    }
}
