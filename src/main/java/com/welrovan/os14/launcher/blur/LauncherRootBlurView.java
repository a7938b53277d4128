/*
 * A plain View whose only addition is a method that installs a background drawable immediately
 * through setBackground; it adds no drawing, layout or animation of its own.
 */
package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer behind the App Library: shows the blurred, dimmed home screen.
 */
public class LauncherRootBlurView extends View {
    public LauncherRootBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable at once, with no fade in. */
    public void setBackgroundDrawableNoAnimator(Drawable drawable) {
        setBackground(drawable);
    }
}
