/*
 * Builds the store tab. onCreateView inflates the layout, wires the search entry and starts two
 * requests to the store URL, one for the theme list and one for the wallpaper list. Each result
 * goes through showThemes or showWallpapers, which fill ThemeFeedView, WallpaperFeedView and the
 * group list from the returned nodes. A list may arrive twice, once through onResult and again
 * through onUpgrade, and each delivery rebuilds those views from scratch. Failures are ignored,
 * leaving the views as they were.
 */
package com.welrovan.theme.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.databinding.DataBindingUtil;

import com.google.gson.reflect.TypeToken;
import com.lib.request.Backend;
import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.welrovan.theme.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;

import app.listeners.SwitchClickListener;
import app.theme.ThemeGroupAdapter;
import binding.ThemeTabActivityBinding;
import model.LikeableItem;
import model.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The store's content: its search entry, the themes and wallpapers the store's server lists
 * ("theme" and "wallpaper" config lists through com.lib.request), the wallpapers also by group,
 * the newest group as prime. A wallpaper node's name is its group's name; a theme node's name is
 * the title.
 */
public class StoreFragment extends Fragment {
    /**
     * The binding is set in onCreateView, and the request callbacks and both show methods use it,
     * so they rely on the view having been created.
     */
    public ThemeTabActivityBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_tab_activity, container, false);
        binding.storeSearch.setOnClickListener(new SwitchClickListener(this, 3));
        Request.Companion.fetchReqData(requireContext(), KKStoreTabHostActivity.STORE_URL, "store_themes", "theme", new Request.Callback<ThemeItem>() {
            @Override
            public void onResult(ArrayList<NodeBean<ThemeItem>> nodes) {
                showThemes(nodes);
            }

            @Override
            public void onUpgrade(ArrayList<NodeBean<ThemeItem>> nodes) {
                // The upgraded list is posted to the root view, so the rebuild runs from the main
                // thread's message queue.
                binding.getRoot().post(() -> showThemes(nodes));
            }

            @Override
            public void onFail(Throwable e) {
            }
        }, TypeToken.get(ThemeItem.class).getType());
        Request.Companion.fetchReqData(requireContext(), KKStoreTabHostActivity.STORE_URL, "store_wallpapers", "wallpaper", new Request.Callback<LikeableItem>() {
            @Override
            public void onResult(ArrayList<NodeBean<LikeableItem>> nodes) {
                showWallpapers(nodes);
            }

            @Override
            public void onUpgrade(ArrayList<NodeBean<LikeableItem>> nodes) {
                binding.getRoot().post(() -> showWallpapers(nodes));
            }

            @Override
            public void onFail(Throwable e) {
            }
        }, TypeToken.get(LikeableItem.class).getType());
        return binding.getRoot();
    }

    void showThemes(ArrayList<NodeBean<ThemeItem>> nodes) {
        ArrayList<ThemeItem> themes = new ArrayList<>();
        ArrayList<String> previews = new ArrayList<>();
        for (NodeBean<ThemeItem> node : nodes) {
            ThemeItem item = node.getResources();
            item.title = node.getName();
            item.url = Backend.url(item.url);
            themes.add(item);
            // previews is kept index-aligned with themes, because setThemes reorders both lists
            // with the same index order.
            previews.add(node.getPreview());
        }
        binding.themeFeed.setThemes(themes, previews);
    }

    void showWallpapers(ArrayList<NodeBean<LikeableItem>> nodes) {
        ArrayList<LikeableItem> wallpapers = new ArrayList<>();
        HashMap<Integer, String> groups = new HashMap<>();
        for (NodeBean<LikeableItem> node : nodes) {
            LikeableItem item = node.getResources();
            item.url = Backend.url(item.url);
            // The map is keyed by group id, so several nodes of one group leave a single entry
            // holding the last node's name, and groups.size() counts the distinct groups.
            groups.put(item.groupId, node.getName());
            wallpapers.add(item);
        }
        // The distinct-group count is passed as the prime group id, so the group whose id equals
        // that count is the one treated as prime.
        binding.wallpaperFeed.setWallpapers(wallpapers, groups.size());
        binding.groupList.setAdapter(new ThemeGroupAdapter(requireActivity(), wallpapers, groups));
        // A group title opens its wallpapers: the newest group's (prime), then all the others.
        binding.groupList.setOnItemClickListener((parent, view, position, id) -> {
            // Only rows 0 and 2 open a category, and every other row is ignored.
            if (position != 0 && position != 2) {
                return;
            }
            ArrayList<LikeableItem> group = new ArrayList<>();
            for (LikeableItem item : wallpapers) {
                // Comparing the two booleans picks the prime group's items for row 0 and all other
                // items for row 2. With group ids 1, 2 and 3 the size is 3, so row 0 gathers group
                // 3 under its node name, and row 2 gathers groups 1 and 2 under the not_long_ago
                // string.
                if ((item.groupId == groups.size()) == (position == 0)) {
                    group.add(item);
                }
            }
            startActivity(new Intent(requireContext(), WallpaperEachCategoryActivity.class).putExtra("wallpapers", group)
                    .putExtra("isPrime", position == 0)
                    .putExtra("title", position == 0 ? groups.get(groups.size()) : getString(R.string.not_long_ago)));
        });
    }
}
