package com.welrovan.os14.launcher;

import android.content.Context;

/**
 * Only the member app.dispatch.DrawableRunnable (kind 2) calls; the launcher core owns this class
 * and its icon store.
 */
public class IconCache {

    public static void refreshIcons(Context context, IconCache iconCache) {
    }
}
