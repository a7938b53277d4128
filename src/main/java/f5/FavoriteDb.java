/*
 * Static helpers that locate saved wallpapers under the app's files directory and rebuild their
 * layers from config.json, plus pass-throughs to ThemeFavoriteStore for likes. The preview path
 * and the config reader build on getWallpaperDir, while getWallpaperNames builds the same
 * wallpapers folder itself, so the two must change together.
 */
package f5;

import android.content.Context;

import com.lib.request.PrefUtils;
import com.tortadex.BaseConfigItem;
import com.tortadex.LiveEffectItem;
import com.tortadex.image3dmesh.Image3dMeshItem;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.video.VideoFragmentItem;
import com.tortadex.wallpaper.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import themes.ThemeFavoriteStore;

/**
 * The wallpapers on the device: each in its folder files/wallpapers/<name>, with preview.jpg and
 * config.json, {"items": [layer, ...]}, each layer as its toJson wrote it ("item_type" 60 parallax,
 * 50 3D mesh, any other a video). The liked wallpapers are kept in the one favourites store,
 * ThemeFavoriteStore.
 */
public final class FavoriteDb {
    private FavoriteDb() {
    }

    public static String getWallpaperDir(Context context, String wallpaperName) {
        // For the name "sea" this gives <filesDir>/wallpapers/sea; the name is appended unchanged.
        return new File(new File(context.getFilesDir(), "wallpapers"), wallpaperName).getPath();
    }

    public static String getPreviewImagePath(Context context, String wallpaperName) {
        return getWallpaperDir(context, wallpaperName) + File.separator + "preview.jpg";
    }

    /** The names of the wallpaper folders that hold a config.json. */
    public static ArrayList<String> getWallpaperNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        File[] dirs = new File(context.getFilesDir(), "wallpapers").listFiles();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list here. A plain file in the folder fails the config.json check and is skipped.
        for (File dir : dirs == null ? new File[0] : dirs) {
            if (new File(dir, "config.json").isFile()) {
                names.add(dir.getName());
            }
        }
        return names;
    }

    /** The layers of a saved wallpaper; none when its config is missing or unreadable. */
    public static ArrayList<LiveEffectItem> getLiveEffectItems(Context context, int type, String wallpaperName) {
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        File config = new File(getWallpaperDir(context, wallpaperName), "config.json");
        try {
            // Bad JSON, a missing "items" array or a failing layer all land in the catch below,
            // which keeps the layers already read: an error at the third layer returns the first
            // two.
            JSONArray array = new JSONObject(PrefUtils.Companion.readFileText(config)).getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // optInt gives 0 when item_type is absent, so such a layer becomes a
                // VideoFragmentItem.
                int itemType = json.optInt("item_type");
                BaseConfigItem item = itemType == 60 ? new ParallaxItem()
                        : itemType == Image3dMeshItem.TYPE ? new Image3dMeshItem() : new VideoFragmentItem();
                item.readConfig(json);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** True when a layer needs the GL renderer (a 3D mesh); the others are drawn by the surface view. */
    public static boolean hasRendererItems(ArrayList<LiveEffectItem> items) {
        for (LiveEffectItem item : items) {
            // The first 3D mesh layer ends the scan; an empty list gives false.
            if (item instanceof Image3dMeshItem) {
                return true;
            }
        }
        return false;
    }

    /** Whether the favourites store holds the wallpaper of key as liked. */
    public static boolean getFavoriteInfo(Context context, String key) {
        // key is passed to the store unchanged; ThemeFavoriteStore decides how it matches saved
        // items.
        return ThemeFavoriteStore.isFavorite(context, key);
    }

    public static void addFavorite(Context context, WallpaperItem item) {
        ThemeFavoriteStore.addFavorite(context, item);
    }

    public static void removeFavorite(Context context, WallpaperItem item) {
        ThemeFavoriteStore.removeFavorite(context, item);
    }
}
