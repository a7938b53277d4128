/*
 * Copies the display's pixel width and height once, so a profile keeps its sizes even after the
 * display changes.
 */
package com.welrovan.os14.launcher;

import android.util.DisplayMetrics;

/**
 * The size of the screen the home screen may use.
 */
public class DeviceProfile {
    public final int availableWidthPx;
    public final int availableHeightPx;

    DeviceProfile(DisplayMetrics metrics) {
        availableWidthPx = metrics.widthPixels;
        availableHeightPx = metrics.heightPixels;
    }
}
