/*
 * Gives read access to a colour scheme object that no code in this class ever assigns.
 */
package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * The launcher's icon cache. Holds the wallpaper colour scheme, which stays null until one is
 * computed.
 */
public class IconCache {
    private Object mColorScheme;

    public Object getColorScheme() {
        return mColorScheme;
    }

    public static void refreshIcons(Context context, IconCache iconCache) {
    }
}
