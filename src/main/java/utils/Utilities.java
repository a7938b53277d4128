/*
 * Rasterises app icons for the pickers' lists at the launcher's large icon size, which
 * ActivityManager reports in pixels.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.support.DensityUtils;

/**
 * Helpers of the app pickers.
 */
public final class Utilities {
    /** The LauncherApps service came with Lollipop. */
    public static final boolean LAUNCHER_APPS_AVAILABLE = DensityUtils.ATLEAST_LOLLIPOP;

    private Utilities() {
    }

    /** Draws the icon into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A null icon gives a fully transparent bitmap of that size, because a new ARGB_8888
        // bitmap starts transparent.
        if (icon != null) {
            // The drawable is stretched to fill the square, so a non-square icon is distorted
            // rather than letterboxed.
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
