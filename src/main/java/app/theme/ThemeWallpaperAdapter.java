/*
 * Fills one grid with wallpaper items and opens WallpaperSetActivity for the tapped one. getView
 * first shows a bitmap from a small in-memory cache keyed by URL. On a miss it decodes the local
 * file for items that ThemeFavoriteStore reports as favourites, and otherwise loads the URL
 * remotely or shows a placeholder. The public isPrime flag, set after construction, toggles a
 * badge on each tile and is passed to the opened screen.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import app.support.EventTracker;
import com.welrovan.theme.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import graphics.PlaceholderDrawable;

import model.LikeableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import themes.ThemeFavoriteStore;

public final class ThemeWallpaperAdapter extends BaseAdapter {
    private Context context;
    private List<LikeableItem> items;
    private LruCache<String, Bitmap> bitmapCache;
    protected LayoutInflater inflater;
    public boolean isPrime;

    public ThemeWallpaperAdapter(Context context, ArrayList<LikeableItem> items) {
        this.context = context;
        // LruCache counts each entry as one by default, so at most 12 decoded bitmaps are kept,
        // and the least recently used is dropped first.
        this.bitmapCache = new LruCache<>(12);
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the item's local file and caches it under the URL of the item at that position. Returns
     * true only when a bitmap was shown; otherwise a placeholder is set.
     */
    private boolean loadThumbnail(ImageView imageView, LikeableItem likeableItem, int position) {
        Bitmap bitmap;
        try {
            String path = likeableItem.path;
            // The cache key is the URL of the item at position, which getView passes as the same
            // item; an item without a URL is decoded but never cached.
            String url = this.items.get(position).url;
            if (url != null) {
                bitmap = this.bitmapCache.get(url);
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                // The file is decoded at full size, with no sampling.
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    try {
                        // An undecodable file is deleted, and any delete error is ignored.
                        new File(path).delete();
                    } catch (Exception e) {
                    }
                } else if (url != null) {
                    this.bitmapCache.put(url, bitmap);
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return true;
            }
            imageView.setImageDrawable(new PlaceholderDrawable(imageView.getContext()));
        } catch (OutOfMemoryError e2) {
            System.gc();
            imageView.setImageDrawable(new PlaceholderDrawable(imageView.getContext()));
        }
        return false;
    }

    @Override
    public final int getCount() {
        List<LikeableItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.wallpaper_grid_item, viewGroup, false);
        }
        // The item is final so the click listener created below can use it.
        final LikeableItem likeableItem = this.items.get(position);
        ImageView imageView = view.findViewById(R.id.item_image);
        try {
            String url = likeableItem.url;
            Bitmap bitmap = null;
            if (url != null) {
                bitmap = this.bitmapCache.get(url);
            }
            // On a cache miss the local file is tried only for favourite items; a failing
            // favourite lookup is logged and treated as not shown.
            if (bitmap == null) {
                boolean shown = false;
                try {
                    if (ThemeFavoriteStore.isFavorite(this.context, likeableItem.id)) {
                        shown = loadThumbnail(imageView, likeableItem, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!shown) {
                    if (!TextUtils.isEmpty(likeableItem.url)) {
                        // Remote loading fills the image; the no-URL case sets the placeholder as
                        // the background instead.
                        Glide.with(this.context).load(likeableItem.url).placeholder(new PlaceholderDrawable(imageView.getContext())).into(imageView);
                    } else {
                        imageView.setBackgroundDrawable(new PlaceholderDrawable(imageView.getContext()));
                    }
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e2) {
            System.gc();
            imageView.setBackgroundDrawable(new PlaceholderDrawable(imageView.getContext()));
        } catch (Exception e3) {
            imageView.setBackgroundDrawable(new PlaceholderDrawable(imageView.getContext()));
        }
        view.setTag(likeableItem);
        View primeBadge = view.findViewById(R.id.prime_badge);
        if (primeBadge != null) {
            // INVISIBLE keeps the badge's layout space, so rows line up either way.
            primeBadge.setVisibility(this.isPrime ? View.VISIBLE : View.INVISIBLE);
        }
        // Each bind replaces the previous listener, so a recycled view always opens the item it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                Context applicationContext = ThemeWallpaperAdapter.this.context.getApplicationContext();
                // When the application implements PrimeHost and showPrimeRateDialog returns true
                // for this activity, the tap is consumed and nothing is logged or opened.
                if ((applicationContext instanceof PrimeHost) && (ThemeWallpaperAdapter.this.context instanceof Activity) && ((PrimeHost) applicationContext).showPrimeRateDialog((Activity) ThemeWallpaperAdapter.this.context)) {
                    return;
                }
                EventTracker.logEvent(ThemeWallpaperAdapter.this.context, "theme_wallpaper_click_detail");
                EventTracker.logEvent(ThemeWallpaperAdapter.this.context, "theme_store_click_wallpaper_item");
                // The cast below requires the adapter's context to be an Activity; the result
                // comes back with request code 1.
                Intent intent = new Intent(ThemeWallpaperAdapter.this.context, WallpaperSetActivity.class);
                intent.putExtra("wallpaper_data", likeableItem);
                intent.putExtra("isPrimeWallpaper", ThemeWallpaperAdapter.this.isPrime);
                ((Activity) ThemeWallpaperAdapter.this.context).startActivityForResult(intent, 1);
            }
        });
        return view;
    }
}
