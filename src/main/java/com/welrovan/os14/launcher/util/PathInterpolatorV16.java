/*
 * Delegates each frame's progress to one cubic Bézier interpolator, built per instance by
 * PathInterpolatorCompat from control points (0.25, 0.1) and (0.25, 1).
 */
package com.welrovan.os14.launcher.util;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * The curve (0.25, 0.1, 0.25, 1) for platforms without android.view.animation.PathInterpolator.
 */
public class PathInterpolatorV16 implements Interpolator {
    private final Interpolator mCurve = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);

    @Override
    public float getInterpolation(float input) {
        return mCurve.getInterpolation(input);
    }
}
