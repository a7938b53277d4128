/*
 * Horizontal row that loads its own wallpapers. The constructor sets up the layout, the spacing
 * and a FeedAdapter, then runs a WallpaperLoadTask whose loaded and reloaded results both replace
 * the list through setWallpapers. FeedAdapter binds each WallpaperItem to the
 * theme_latest_view_item tile it shares with ThemeFeedView, reading the favorite state from
 * ThemeFavoriteStore at bind time. A failed load is ignored, so the row keeps what it had, which
 * is nothing before the first load.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.request.Request;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.theme.R;

import app.store.ThemeSpacingDecoration;
import app.store.WallpaperClickListener;
import app.theme.ClickAction;
import e6.WallpaperLoadTask;
import i5.WallpaperCategory;
import themes.ThemeFavoriteStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's row of live wallpapers, the gallery's catalog (WallpaperLoadTask, "wallpaper_3"): a
 * tile opens the wallpaper's preview, its heart likes it.
 */
public class LiveWallpaperFeedView extends RecyclerView {
    /**
     * Backing list for FeedAdapter, which getWallpapers returns directly, so callers see later
     * replacements.
     */
    private final ArrayList<WallpaperItem> items = new ArrayList<>();

    public LiveWallpaperFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addItemDecoration(new ThemeSpacingDecoration());
        setAdapter(new FeedAdapter());
        WallpaperLoadTask task = new WallpaperLoadTask(context, 3, false);
        task.setCallback(new WallpaperLoadTask.Callback() {
            @Override
            public void onLoadFailed(Exception exception) {
            }

            @Override
            public void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
                setWallpapers(wallpapers);
            }

            @Override
            public void onReloaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
                setWallpapers(wallpapers);
            }
        });
        task.execute();
    }

    /**
     * The list is replaced rather than appended to, so a reload after a load leaves no duplicates,
     * and the whole adapter is refreshed.
     */
    public void setWallpapers(List<WallpaperItem> wallpapers) {
        items.clear();
        items.addAll(wallpapers);
        getAdapter().notifyDataSetChanged();
    }

    public List<WallpaperItem> getWallpapers() {
        return items;
    }

    public final class FeedAdapter extends Adapter<ThemeFeedView.Holder> {
        @NonNull
        @Override
        public ThemeFeedView.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThemeFeedView.Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.theme_latest_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeFeedView.Holder holder, int position) {
            WallpaperItem item = items.get(position);
            boolean favorite = ThemeFavoriteStore.isFavorite(getContext(), item.getKey());
            holder.binding.title.setText(item.getName());
            // The shown count is the item's count plus one when the user has liked it, so 12 with
            // a like shows 13, and the item itself is left unchanged.
            holder.binding.likeCount.setText(String.valueOf(item.getLikeCount() + (favorite ? 1 : 0)));
            holder.binding.favoriteIcon.setImageResource(favorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
            Request.Companion.setPreview(getContext(), holder.binding.preview, item.getName(), item.getPreview());
            // Listeners are set again on every bind, so a recycled tile always acts on the item
            // and position it now shows.
            holder.binding.favoriteIcon.setOnClickListener(new WallpaperClickListener(LiveWallpaperFeedView.this, item, holder.binding, this, position));
            holder.binding.getRoot().setOnClickListener(new ClickAction(1, LiveWallpaperFeedView.this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
