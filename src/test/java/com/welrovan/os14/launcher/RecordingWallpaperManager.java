/*
 * Shadows WallpaperManager with a no-op constructor and records the bitmap given to either
 * setBitmap overload.
 */
package com.welrovan.os14.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own wallpaper shadow names an API 36 class and fails to load on SDK 35; this
 * one keeps the wallpaper that is set. It is every test's shadow
 * (robolectric.properties), as a class that failed to load stays failed for all the tests after it.
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {
    /**
     * The last bitmap set through either overload. It is static, so it outlives each test until
     * something overwrites it.
     */
    public static Bitmap wallpaper;

    /**
     * An empty body, so building a WallpaperManager never touches the service or handler it is
     * given.
     */
    @Implementation
    protected void __constructor__(android.app.IWallpaperManager service, android.content.Context context, android.os.Handler handler) {
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
        wallpaper = bitmap;
        return 1;
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which, int userId) {
        wallpaper = bitmap;
        return 1;
    }
}
