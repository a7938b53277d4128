package com.welrovan.os14.slidingmenu.lib;

import android.view.ViewTreeObserver;

/**
 * Keeps the blurred slice of a BlurConstraintLayout under it while its window scrolls.
 */
final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    private final BlurConstraintLayout mLayout;

    ScrollChangedListener(BlurConstraintLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onScrollChanged() {
        // The layout's setTranslationX only passes its screen x on to the drawable.
        mLayout.setTranslationX(mLayout.getTranslationX());
    }
}
