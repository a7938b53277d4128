/*
 * Horizontal row of likeable wallpapers fed by setWallpapers. That method merges each item's saved
 * favorite state and like count, sorts the row by likes and remembers the prime group id. bind
 * fills a wallpaper_feed_item_view tile and loads the image with Glide into a WallpaperFeedTarget.
 * A tap opens WallpaperDetailPagerActivity with the whole row, the tapped position and the prime
 * group.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.theme.R;
import com.welrovan.theme.store.WallpaperDetailPagerActivity;

import app.store.FavoriteClickListener;
import app.store.ThemeSpacingDecoration;
import app.store.WallpaperFeedSortComparator;
import binding.WallpaperFeedItemViewBinding;
import model.LikeableItem;
import themes.ThemeFavoriteStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's row of wallpapers, most liked first, each with its like button; a tile opens the
 * wallpaper pager at that wallpaper, naming the prime group.
 */
public class WallpaperFeedView extends RecyclerView {
    private final ArrayList<LikeableItem> items = new ArrayList<>();
    /**
     * Prime group id from the last setWallpapers call, for which StoreFragment passes its count of
     * distinct groups.
     */
    private int primeGroup;

    public WallpaperFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addItemDecoration(new ThemeSpacingDecoration());
        setAdapter(new Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.wallpaper_feed_item_view, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                bind(holder.binding, items.get(position), position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    static final class Holder extends ViewHolder {
        final WallpaperFeedItemViewBinding binding;

        Holder(WallpaperFeedItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Shows the wallpapers sorted by their likes, with the likes the user saved; primeGroup's are prime. */
    public void setWallpapers(List<LikeableItem> wallpapers, int primeGroup) {
        this.primeGroup = primeGroup;
        items.clear();
        for (LikeableItem item : wallpapers) {
            item.favorite = ThemeFavoriteStore.isFavorite(getContext(), item.id);
            // The items are the caller's own objects, so their favorite and likeCount fields are
            // changed in place.
            item.likeCount = ThemeFavoriteStore.getLikeCount(getContext(), item.id, item.likeCount);
            items.add(item);
        }
        // Items are sorted in place in descending order of likes, so likes of 3, 10 and 7 become
        // 10, 7, 3.
        Collections.sort(items, new WallpaperFeedSortComparator<LikeableItem>((a, b) -> Integer.compare(b.likeCount, a.likeCount)));
        getAdapter().notifyDataSetChanged();
    }

    public List<LikeableItem> getWallpapers() {
        return items;
    }

    private void bind(WallpaperFeedItemViewBinding binding, LikeableItem item, int position) {
        binding.likeCount.setText(String.valueOf(item.likeCount));
        binding.favoriteIcon.setImageResource(item.favorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
        binding.favoriteIcon.setOnClickListener(new FavoriteClickListener(item, binding, this));
        // Each bind starts a Glide load for the url of the item now at this position.
        Glide.with(getContext()).load(item.url).into(new WallpaperFeedTarget(this, binding, binding.image));
        // A copy of the row is sent, so later changes to items don't reach the pager, and position
        // indexes into that sorted copy.
        binding.imageFrame.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), WallpaperDetailPagerActivity.class)
                .putExtra("wallpapers", new ArrayList<>(items)).putExtra("position", position).putExtra("prime_group", primeGroup)));
    }
}
