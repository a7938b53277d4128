/*
 * Passes the tab index straight through as the pager's page index, so tabs and pages must be added
 * in the same order.
 */
package com.gallerio.compat;

import com.gallerio.compat.views.BottomTabView;

/** Turns the pager to the tab selected. */
final class TabSelectListener implements BottomTabView.OnTabSelectedListener {
    private final ParallaxWallpaperActivity activity;

    TabSelectListener(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
