/*
 * Detail screen for a single wallpaper, built on WallpaperDetailPagerActivity. loadItems supplies
 * a list of at most that one wallpaper. onCreate either sends a locked prime wallpaper to
 * PrimeSubsectionActivity and closes, or places a DetailFragment carrying the intent's extras into
 * the like bar.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.os.Bundle;

import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.theme.R;

import app.detail.DetailFragment;

import model.LikeableItem;

import java.util.ArrayList;

/**
 * One wallpaper ("wallpaper_data") to set. A prime one ("isPrimeWallpaper") that the user has not
 * bought is not shown: the prime prompt (the purchase screen) opens instead.
 */
public class WallpaperSetActivity extends WallpaperDetailPagerActivity {
    /**
     * Locked means the intent marks the wallpaper prime and the store reports wallpapers as not
     * unlocked, so a non-prime wallpaper is never locked.
     */
    private boolean locked() {
        return getIntent().getBooleanExtra("isPrimeWallpaper", false) && !KKStoreTabHostActivity.isWallpapersUnlocked(this);
    }

    @Override
    protected ArrayList<LikeableItem> loadItems() {
        ArrayList<LikeableItem> list = new ArrayList<>();
        LikeableItem item = (LikeableItem) getIntent().getSerializableExtra("wallpaper_data");
        // The list stays empty when the extra is missing or the wallpaper is locked, and onCreate
        // then adds no DetailFragment.
        if (item != null && !locked()) {
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (locked()) {
            startActivity(new Intent(this, PrimeSubsectionActivity.class));
            finish();
        } else if (savedInstanceState == null && !items.isEmpty()) {
            DetailFragment detail = new DetailFragment();
            detail.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_like_bar, detail).commitNow();
        }
    }
}
