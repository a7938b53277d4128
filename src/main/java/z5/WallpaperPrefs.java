/*
 * Static read and write access to the live wallpaper's name, type and a marked-wallpapers string,
 * all kept in the default shared preferences. Every write uses apply, so listeners registered on
 * those preferences see each change.
 */
package z5;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The live wallpaper settings, kept in the default preferences (LiveWallpaperDisplayView listens
 * there).
 */
public final class WallpaperPrefs {
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private WallpaperPrefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getLiveWallpaperName(Context context) {
        return getPrefs(context).getString("pref_live_wallpaper_name", "");
    }

    /** Saves the chosen wallpaper; name and type change together, in one write. */
    public static void setLiveWallpaper(Context context, String name, int type) {
        // Both puts go through one editor, so a preference listener reacting to either key already
        // reads the other key's new value.
        getPrefs(context).edit().putInt("pref_live_wallpaper_type", type)
                .putString("pref_live_wallpaper_name", name).apply();
    }

    /** The names of the catalog's marked wallpapers, each followed by ";". */
    public static void setMarkedWallpapers(Context context, String names) {
        // Replaces the whole string, so callers must pass the complete joined list each time.
        getPrefs(context).edit().putString("pref_marked_wallpapers", names).apply();
    }
}
