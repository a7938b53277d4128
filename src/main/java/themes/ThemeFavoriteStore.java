package themes;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortadex.wallpaper.WallpaperItem;

import model.LikeableItem;
import model.ThemeItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The one store of favourites (liked themes and wallpapers) and of their like counts, kept in the
 * "favorites" preferences so that they outlive the app.
 */
public final class ThemeFavoriteStore {
    private static final String IDS = "favorite_ids";

    private ThemeFavoriteStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, String id) {
        return prefs(context).getBoolean("favorite_" + id, false);
    }

    public static void setFavorite(Context context, String id, boolean favorite) {
        prefs(context).edit().putBoolean("favorite_" + id, favorite).apply();
    }

    public static void saveLikeCount(Context context, int count, String id) {
        prefs(context).edit().putInt("like_count_" + id, count).apply();
    }

    /** The saved like count of id, or fallback (the store's count) when none was saved. */
    public static int getLikeCount(Context context, String id, int fallback) {
        return prefs(context).getInt("like_count_" + id, fallback);
    }

    /** The ids of all favourites, themes and wallpapers. */
    public static Set<String> getFavoriteIds(Context context) {
        return new HashSet<>(prefs(context).getStringSet(IDS, new HashSet<>()));
    }

    private static void putId(Context context, String id, boolean add) {
        Set<String> ids = getFavoriteIds(context);
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        prefs(context).edit().putStringSet(IDS, ids).apply();
    }

    public static void addFavorite(Context context, ThemeItem item) {
        putId(context, item.id, true);
    }

    public static void removeFavorite(Context context, ThemeItem item) {
        putId(context, item.id, false);
    }

    public static void addFavorite(Context context, LikeableItem item) {
        putId(context, item.id, true);
    }

    public static void removeFavorite(Context context, LikeableItem item) {
        putId(context, item.id, false);
    }

    public static void addFavorite(Context context, WallpaperItem item) {
        putId(context, item.getKey(), true);
    }

    public static void removeFavorite(Context context, WallpaperItem item) {
        putId(context, item.getKey(), false);
    }
}
