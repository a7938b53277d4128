/*
 * Runs once when a height animation on the target ends, reading the owner's visibilityState at
 * that moment to choose the final state.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * At the end of an expand or collapse: hides the collapsed view, or gives the shown one back its
 * own height.
 */
final class AnimatorStateListener extends AnimatorListenerAdapter {
    private final BlurConstraintLayoutWidget mOwner;
    private final ViewGroup mTarget;

    AnimatorStateListener(BlurConstraintLayoutWidget owner, ViewGroup target) {
        mOwner = owner;
        mTarget = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        // State 0 takes the view out of layout; any other state drops the last fixed animated
        // height, so the view can again follow its content.
        if (mOwner.visibilityState == 0) {
            mTarget.setVisibility(View.GONE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTarget.setLayoutParams(params);
        }
    }
}
