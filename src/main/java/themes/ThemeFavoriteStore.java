/*
 * Keeps favourite flags and like counts in the private "favorites" preferences, under the keys
 * "favorite_<id>" and "like_count_<id>". Themes and likeable items use their id field and
 * wallpapers use getKey(), so all three kinds share one key space. Every add and remove overload
 * goes through setFavorite. Writes use apply, so they reach disk later, but reads made afterwards
 * in the process already see them.
 */
package themes;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortadex.wallpaper.WallpaperItem;

import model.LikeableItem;
import model.ThemeItem;

/**
 * The one store of favourites (liked themes and wallpapers) and of their like counts, kept in the
 * "favorites" preferences so that they outlive the app.
 */
public final class ThemeFavoriteStore {
    private ThemeFavoriteStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, String id) {
        // An id that was never set reads as not favourite.
        return prefs(context).getBoolean("favorite_" + id, false);
    }

    public static void setFavorite(Context context, String id, boolean favorite) {
        prefs(context).edit().putBoolean("favorite_" + id, favorite).apply();
    }

    public static void saveLikeCount(Context context, int count, String id) {
        // This overwrites any earlier count for the id. From then on getLikeCount returns it
        // instead of its fallback.
        prefs(context).edit().putInt("like_count_" + id, count).apply();
    }

    /** The saved like count of id, or fallback (the store's count) when none was saved. */
    public static int getLikeCount(Context context, String id, int fallback) {
        return prefs(context).getInt("like_count_" + id, fallback);
    }

    public static void addFavorite(Context context, ThemeItem item) {
        setFavorite(context, item.id, true);
    }

    public static void removeFavorite(Context context, ThemeItem item) {
        setFavorite(context, item.id, false);
    }

    public static void addFavorite(Context context, LikeableItem item) {
        setFavorite(context, item.id, true);
    }

    public static void removeFavorite(Context context, LikeableItem item) {
        setFavorite(context, item.id, false);
    }

    public static void addFavorite(Context context, WallpaperItem item) {
        setFavorite(context, item.getKey(), true);
    }

    public static void removeFavorite(Context context, WallpaperItem item) {
        setFavorite(context, item.getKey(), false);
    }
}
