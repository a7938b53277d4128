/*
 * Applies each frame of an integer height animation to the target's layout params, never going
 * beyond the measured height passed in.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Sets the animated height on the view that expands or collapses.
 */
final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewGroup mTarget;
    private final int mMeasuredHeight;

    AnimatorUpdateListener(ViewGroup target, int measuredHeight) {
        mTarget = target;
        mMeasuredHeight = measuredHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        // The animator must yield Integer values, as ofInt does; the min holds any overshoot at
        // the full measured height.
        params.height = Math.min(mMeasuredHeight, (Integer) animation.getAnimatedValue());
        mTarget.setLayoutParams(params);
    }
}
