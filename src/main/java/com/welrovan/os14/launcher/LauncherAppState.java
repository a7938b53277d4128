/*
 * Keeps one process-wide instance holding a single IconCache, made by setup. getInstanceNoCreate
 * only reads it.
 */
package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * Process-wide launcher state, created by LauncherApplication.
 */
public class LauncherAppState {
    private static LauncherAppState sInstance;
    private final IconCache mIconCache;

    private LauncherAppState(Context context) {
        mIconCache = new IconCache();
    }

    static void setup(Context context) {
        // Each call replaces the instance, and the icon cache with it.
        sInstance = new LauncherAppState(context);
    }

    public static LauncherAppState getInstanceNoCreate() {
        // Returns null until setup has run.
        return sInstance;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }
}
