/*
 * Shows one category's wallpapers in a grid. onCreate reads the title, the serialized wallpaper
 * list and the prime flag from the starting intent. It builds a ThemeWallpaperAdapter over that
 * list and hands it to the layout's grid, and the back button's click goes to a
 * CategoryClickListener.
 */
package com.welrovan.theme.store;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.R;

import app.theme.CategoryClickListener;
import app.theme.ThemeWallpaperAdapter;
import binding.WallpaperEachCategoryActivityBinding;
import model.LikeableItem;

import java.util.ArrayList;

/**
 * The wallpapers of one category ("title", "wallpapers"; "isPrime" for the prime group), each
 * opening as the store's grid does.
 */
public class WallpaperEachCategoryActivity extends AppCompatActivity {
    private ThemeWallpaperAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperEachCategoryActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.wallpaper_each_category_activity);
        binding.title.setText(getIntent().getStringExtra("title"));
        binding.back.setOnClickListener(new CategoryClickListener(this, 0));
        // The cast is unchecked, and a missing extra gives null, which the next line turns into an
        // empty grid rather than a crash.
        ArrayList<LikeableItem> items = (ArrayList<LikeableItem>) getIntent().getSerializableExtra("wallpapers");
        adapter = new ThemeWallpaperAdapter(this, items == null ? new ArrayList<>() : items);
        // The flag is set before the adapter is attached to the grid, so the first binding already
        // sees whether these wallpapers are prime.
        adapter.isPrime = getIntent().getBooleanExtra("isPrime", false);
        binding.grid.setAdapter(adapter);
    }
}
