package com.welrovan.os14.launcher;

/**
 * The launcher's icon cache. Holds the wallpaper colour scheme, which stays null until one is
 * computed.
 */
public class IconCache {
    private Object mColorScheme;

    public Object getColorScheme() {
        return mColorScheme;
    }
}
