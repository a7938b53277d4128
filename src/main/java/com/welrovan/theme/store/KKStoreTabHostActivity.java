package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.reflect.TypeToken;
import com.lib.request.Backend;
import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.R;

import app.theme.ThemeGroupAdapter;
import binding.ThemeTabActivityBinding;
import model.LikeableItem;
import model.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The theme store: the themes and wallpapers the store's server lists ("theme" and "wallpaper"
 * config lists through com.lib.request), the wallpapers also by group, the newest group as prime.
 * A wallpaper node's name is its group's name; a theme node's name is the theme's title.
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    static final String STORE_URL = "https://store.example/";
    ThemeTabActivityBinding binding;

    /** Paid themes are unlocked. */
    public static void setThemesUnlocked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_themes_unlocked", true).commit();
    }

    /** Paid wallpapers are unlocked. */
    public static void setWallpapersUnlocked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_wallpapers_unlocked", true).commit();
    }

    /** Whether prime wallpapers are open to this user: bought with the theme or prime products. */
    public static boolean isWallpapersUnlocked(Context context) {
        return AppUtil.isThemePrime(context) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_wallpapers_unlocked", false);
    }

    /** Opens the store at tab ("THEME" or "WALLPAPER"). */
    public static void startTab(String tab, Context context, boolean newTask, int position) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class).putExtra("tab", tab).putExtra("position", position);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.theme_tab_activity);
        Request.Companion.fetchReqData(this, STORE_URL, "store_themes", "theme", new Request.Callback<ThemeItem>() {
            @Override
            public void onResult(ArrayList<NodeBean<ThemeItem>> nodes) {
                showThemes(nodes);
            }

            @Override
            public void onUpgrade(ArrayList<NodeBean<ThemeItem>> nodes) {
                runOnUiThread(() -> showThemes(nodes));
            }

            @Override
            public void onFail(Throwable e) {
            }
        }, TypeToken.get(ThemeItem.class).getType());
        Request.Companion.fetchReqData(this, STORE_URL, "store_wallpapers", "wallpaper", new Request.Callback<LikeableItem>() {
            @Override
            public void onResult(ArrayList<NodeBean<LikeableItem>> nodes) {
                showWallpapers(nodes);
            }

            @Override
            public void onUpgrade(ArrayList<NodeBean<LikeableItem>> nodes) {
                runOnUiThread(() -> showWallpapers(nodes));
            }

            @Override
            public void onFail(Throwable e) {
            }
        }, TypeToken.get(LikeableItem.class).getType());
    }

    void showThemes(ArrayList<NodeBean<ThemeItem>> nodes) {
        ArrayList<ThemeItem> themes = new ArrayList<>();
        ArrayList<String> previews = new ArrayList<>();
        for (NodeBean<ThemeItem> node : nodes) {
            ThemeItem item = node.getResources();
            item.title = node.getName();
            item.url = Backend.url(item.url);
            themes.add(item);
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
            groups.put(item.groupId, node.getName());
            wallpapers.add(item);
        }
        binding.wallpaperFeed.setWallpapers(wallpapers);
        binding.groupList.setAdapter(new ThemeGroupAdapter(this, wallpapers, groups));
    }
}
