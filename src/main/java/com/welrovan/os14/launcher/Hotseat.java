/*
 * A plain FrameLayout with the inflation constructor, so layout XML can declare it.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock at the bottom of the home screen.
 */
public class Hotseat extends FrameLayout {
    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
