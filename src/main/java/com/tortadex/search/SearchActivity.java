/*
 * Keeps the catalog in a static list shared by every instance of the screen.
 */
package com.tortadex.search;

import androidx.appcompat.app.AppCompatActivity;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.ArrayList;

/**
 * The wallpaper search screen. The gallery hands it the loaded catalog.
 */
public class SearchActivity extends AppCompatActivity {
    static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    public static void setWallpapers(ArrayList<WallpaperItem> wallpapers) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // show here too.
        SearchActivity.wallpapers = wallpapers;
    }
}
