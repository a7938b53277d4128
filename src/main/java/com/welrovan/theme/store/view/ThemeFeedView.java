/*
 * Horizontal row of themes fed by setThemes. The themes and their preview urls arrive as two
 * parallel lists, are ordered together by like count, and the adapter binds each position from
 * both. bind fills a theme_latest_view_item tile with the title, like count and favorite icon,
 * loads the preview through Request and opens ThemeApplyActivity on a tap. The Holder class is
 * shared with LiveWallpaperFeedView.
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

import com.lib.request.Request;
import com.welrovan.theme.R;
import com.welrovan.theme.store.ThemeApplyActivity;

import app.listeners.KeyClickListener;
import app.store.ActionClickListener;
import app.store.ThemeFeedSortComparator;
import app.store.ThemeSpacingDecoration;
import binding.ThemeLatestViewItemBinding;
import model.ThemeItem;
import themes.ThemeFavoriteStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's row of themes, most liked first; a tile opens the theme's apply screen, its heart
 * likes it; a click on the row itself opens the store's themes.
 */
public class ThemeFeedView extends RecyclerView {
    /**
     * items and previews always have the same length and are index-aligned, and setThemes is the
     * only code that fills them.
     */
    private final ArrayList<ThemeItem> items = new ArrayList<>();
    private final ArrayList<String> previews = new ArrayList<>();

    public ThemeFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addItemDecoration(new ThemeSpacingDecoration());
        setOnClickListener(new KeyClickListener(this, 3));
        setAdapter(new Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.theme_latest_view_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                bind(holder.binding, items.get(position), previews.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /** A theme_latest_view_item tile, of this row and of LiveWallpaperFeedView's. */
    static final class Holder extends ViewHolder {
        final ThemeLatestViewItemBinding binding;

        Holder(ThemeLatestViewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Shows themes (with the preview zip url of each) sorted by their likes. */
    public void setThemes(List<ThemeItem> themes, List<String> previewUrls) {
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < themes.size(); i++) {
            ThemeItem item = themes.get(i);
            // Favorite state and like count are refreshed from ThemeFavoriteStore, passing the
            // theme's current count to getLikeCount.
            item.favorite = ThemeFavoriteStore.isFavorite(getContext(), item.id);
            item.likeCount = ThemeFavoriteStore.getLikeCount(getContext(), item.id, item.likeCount);
            order.add(i);
        }
        // Indexes are sorted rather than themes, so each preview url follows its theme, and the
        // comparison runs descending by like count. For example, likes of 5, 9 and 2 give the
        // order 1, 0, 2.
        Collections.sort(order, new ThemeFeedSortComparator<Integer>((a, b) -> Integer.compare(themes.get(b).likeCount, themes.get(a).likeCount)));
        items.clear();
        previews.clear();
        for (int i : order) {
            items.add(themes.get(i));
            previews.add(previewUrls.get(i));
        }
        getAdapter().notifyDataSetChanged();
    }

    public List<ThemeItem> getThemes() {
        return items;
    }

    private void bind(ThemeLatestViewItemBinding binding, ThemeItem item, String previewUrl) {
        binding.title.setText(item.title);
        binding.likeCount.setText(String.valueOf(item.likeCount));
        binding.favoriteIcon.setImageResource(item.favorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
        // Listeners are reassigned on each bind, so a recycled tile always acts on its current
        // theme.
        binding.favoriteIcon.setOnClickListener(new ActionClickListener(this, item, binding, 0));
        // A missing preview url is passed as an empty string rather than null.
        Request.Companion.setPreview(getContext(), binding.preview, item.title, previewUrl == null ? "" : previewUrl);
        // The position extra is the theme's index in the sorted row, found with indexOf, while the
        // preview extra carries the url as given, possibly null.
        binding.getRoot().setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), ThemeApplyActivity.class)
                .putExtra("theme_data", item).putExtra("position", items.indexOf(item)).putExtra("preview", previewUrl)));
    }
}
