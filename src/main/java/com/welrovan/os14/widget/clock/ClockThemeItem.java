/*
 * A mutable holder for one theme cell; themeKey starts out equal to key, and customLayout stays
 * false until a caller sets it.
 */
package com.welrovan.os14.widget.clock;

/**
 * One clock theme in the theme grid: its key, its preview layout and whether it is selected.
 */
final class ClockThemeItem {
    String key;
    String themeKey;
    int layoutRes;
    boolean selected;
    boolean customLayout;

    ClockThemeItem(String key, int layoutRes, boolean selected) {
        this.key = key;
        this.themeKey = key;
        this.layoutRes = layoutRes;
        this.selected = selected;
    }
}
