/*
 * Returns the system (home screen) wallpaper's color palette; the platform may return null.
 */
package app.wallpaper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public final class WallpaperHelper {

    public static WallpaperColors currentWallpaperColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }

}
