/*
 * Holds one view and, on each scroll change in its view tree, sets the view's translationX to its
 * current value, which leaves the view where it is.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the blurred slice of a BlurConstraintLayout or a BlurWidgetCard under it while its window
 * scrolls.
 */
final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    private final View mLayout;

    ScrollChangedListener(View layout) {
        mLayout = layout;
    }

    @Override
    public void onScrollChanged() {
        // The layout's setTranslationX only passes its screen x on to the drawable.
        mLayout.setTranslationX(mLayout.getTranslationX());
    }
}
