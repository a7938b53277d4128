package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the wallpaper bitmap the blurred backgrounds are drawn from. Only the members the live
 * wallpaper view calls (the blur issue owns the rest of this class).
 */
public class BlurWallpaperProvider {
    private static BlurWallpaperProvider instance;
    public Bitmap wallpaperBitmap;

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BlurWallpaperProvider();
        }
        return instance;
    }

    public void setWallpaperBitmap(Bitmap bitmap) {
        wallpaperBitmap = bitmap;
    }
}
