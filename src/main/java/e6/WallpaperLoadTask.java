/*
 * Turns the catalog nodes from Request.fetchReqData into WallpaperItem and WallpaperCategory lists
 * and posts them to the Callback on the main looper. The callback must be set before any result is
 * posted, since the posted code calls it without a null check. The loaded flag ties the fetch
 * outcomes together: once anything has been delivered, a later failure no longer sends the
 * device's own wallpapers.
 */
package e6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.tortadex.wallpaper.WallpaperItem;

import f5.FavoriteDb;
import i5.WallpaperCategory;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the wallpaper catalog of one type from the backend ("wallpaper_<type>" at
 * https://res.example/wallpaper/): the cached copy goes to onLoaded, a newer one from the server to
 * onReloaded, a failure to onLoadFailed, all on the main thread. Each node is
 * {"name", "preview": zip URL, "resources": {"zip", "pro", "marked", "category"}}. With withMine,
 * the wallpapers the device holds that the catalog does not name follow as "mine" items; a failure
 * with nothing loaded before it delivers them alone first.
 */
public class WallpaperLoadTask {
    public interface Callback {
        void onLoadFailed(Exception exception);

        void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories);

        void onReloaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories);
    }

    private final Context context;
    private final int type;
    private final boolean withMine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /**
     * Set by deliver and never reset, so after any delivery, even an empty one, a failure on this
     * instance posts only onLoadFailed.
     */
    private boolean loaded;

    public WallpaperLoadTask(Context context, int type, boolean withMine) {
        this.context = context;
        this.type = type;
        this.withMine = withMine;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        // For type 3 the keys become "wallpaper_3_cfg" and "wallpaper_3".
        String key = "wallpaper_" + type;
        Request.Companion.fetchReqData(context, "https://res.example/wallpaper/", key + "_cfg", key,
                new Request.Callback<Map<String, Object>>() {
                    @Override
                    public void onResult(ArrayList<NodeBean<Map<String, Object>>> nodes) {
                        deliver(nodes, false);
                    }

                    @Override
                    public void onUpgrade(ArrayList<NodeBean<Map<String, Object>>> nodes) {
                        deliver(nodes, true);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (withMine && !loaded) {
                            // deliver posts onLoaded first, and the handler runs posts in order,
                            // so onLoaded arrives before onLoadFailed.
                            deliver(new ArrayList<>(), false);
                        }
                        // A Throwable that is not an Exception, such as an Error, is wrapped so
                        // that the callback always receives an Exception.
                        handler.post(() -> callback.onLoadFailed(e instanceof Exception ? (Exception) e : new Exception(e)));
                    }
                }, Map.class);
    }

    private void deliver(ArrayList<NodeBean<Map<String, Object>>> nodes, boolean reloaded) {
        loaded = true;
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        ArrayList<WallpaperCategory> categories = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> categoryNames = new ArrayList<>();
        for (NodeBean<Map<String, Object>> node : nodes) {
            Map<String, Object> res = node.getResources();
            // A node without a category key goes to "parallax". A key stored with a null value
            // gives the string "null", because getOrDefault returns that null and String.valueOf
            // renders it.
            String category = String.valueOf(res.getOrDefault("category", "parallax"));
            // A missing zip likewise becomes "null". pro and marked are true only for a Boolean
            // true, so a string "true" or a missing key gives false. Every catalog item is
            // TYPE_PARALLAX, whatever its category.
            wallpapers.add(new WallpaperItem(node.getName(), node.getPreview(), String.valueOf(res.get("zip")),
                    WallpaperItem.TYPE_PARALLAX, Boolean.TRUE.equals(res.get("pro")), Boolean.TRUE.equals(res.get("marked"))));
            names.add(node.getName());
            // First-seen order with no repeats: nodes in categories a, b, a give two categories, a
            // then b.
            if (!categoryNames.contains(category)) {
                categoryNames.add(category);
                categories.add(new WallpaperCategory(category));
            }
        }
        if (withMine) {
            for (String name : FavoriteDb.getWallpaperNames(context)) {
                // A saved folder whose name matches a catalog node is left out, so that wallpaper
                // appears once, as the catalog item.
                if (!names.contains(name)) {
                    wallpapers.add(new WallpaperItem(name, FavoriteDb.getPreviewImagePath(context, name), "",
                            WallpaperItem.TYPE_MINE, false, false));
                }
            }
        }
        handler.post(() -> {
            if (reloaded) {
                callback.onReloaded(wallpapers, categories);
            } else {
                callback.onLoaded(wallpapers, categories);
            }
        });
    }
}
