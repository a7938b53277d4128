/*
 * Hands out fresh, empty AnimatorSets. The private constructor leaves the static factory as the
 * only use.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

/**
 * Animation helpers of the home screen.
 */
public final class LauncherAnimUtils {
    private LauncherAnimUtils() {
    }

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
