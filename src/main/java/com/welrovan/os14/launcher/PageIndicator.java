/*
 * Draws nothing itself; it only maps the alpha a sliding panel sets onto the view's alpha.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the home screen's pages; a panel sliding over them hides them.
 */
public class PageIndicator extends View {
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Alpha of the dots, 0-255. */
    public void setballAlpha(int alpha) {
        // 255 gives 1.0 and 128 about 0.5; values outside 0-255 are not clamped here.
        setAlpha(alpha / 255f);
    }
}
