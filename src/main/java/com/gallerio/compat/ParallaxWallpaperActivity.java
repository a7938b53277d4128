/*
 * Shows two wallpaper lists, parallax and mine, as pages of a ViewPager that is kept in step with
 * bottom tabs. Loading of the wallpaper catalog starts at once if media permission is held;
 * otherwise it starts after the user grants it from the dialog. The loader callbacks refill two
 * static lists shared with SearchActivity and push them into both fragments, and a later
 * preference change refreshes the mine list from those same lists. A broadcast receiver and a
 * preference listener are registered in onCreate and removed in onDestroy.
 */
package com.gallerio.compat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;

import app.support.PermissionUtils;

import b6.PrimeStatus;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.gallerio.compat.views.BottomTabView;
import com.umeng.analytics.MobclickAgent;

import app.store.ActionClickListener;

import z5.WallpaperPrefs;

import java.util.ArrayList;

public class ParallaxWallpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These are static, so the lists outlive a single activity instance; both load callbacks clear
     * and refill them.
     */
    public static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    public static ArrayList<i5.WallpaperCategory> wallpaperCategories = new ArrayList<>();

    private BroadcastReceiver rateDialogReceiver;
    ViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;
    private WallpaperListFragment parallaxFragment;
    private WallpaperListFragment mineFragment;
    private BottomTabView bottomTabs;

    public ParallaxWallpaperActivity() {
    }

    protected final void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrimeStatus.isPrimeUser = AppUtil.isPrimeUser(this);
        this.setContentView(R.layout.activity_parallax_wallpaper);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        View navigation = this.findViewById(R.id.parallax_more);
        if (navigation != null) {
            navigation.setOnClickListener(new ActionClickListener(this, toolbar, navigation, 1));
        }

        this.viewPager = this.findViewById(R.id.parallax_pager);
        this.pagerAdapter = new WallpaperPagerAdapter(this.getSupportFragmentManager());
        // The keys match those written in onSaveInstanceState, so fragments that the
        // FragmentManager recreated are reused rather than duplicated.
        if (savedInstanceState != null) {
            this.parallaxFragment = (WallpaperListFragment) ParallaxWallpaperActivity.this.getSupportFragmentManager().getFragment(savedInstanceState, "parallax");
            this.mineFragment = (WallpaperListFragment) ParallaxWallpaperActivity.this.getSupportFragmentManager().getFragment(savedInstanceState, "mine");
        }

        // New fragments are made only when none were restored, and each gets its list type before
        // it is added to the adapter.
        if (this.parallaxFragment == null) {
            this.parallaxFragment = new WallpaperListFragment();
            this.parallaxFragment.setWallpaperType(WallpaperItem.TYPE_PARALLAX);
        }

        if (this.mineFragment == null) {
            this.mineFragment = new WallpaperListFragment();
            this.mineFragment.setWallpaperType(WallpaperItem.TYPE_MINE);
        }

        this.pagerAdapter.addFragment(this.parallaxFragment);
        this.pagerAdapter.addFragment(this.mineFragment);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The limit of 4 exceeds the two pages added, so both pages stay in memory.
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.addOnPageChangeListener(this);
        bottomTabs = findViewById(R.id.parallax_bottom_tabs);
        bottomTabs.addTab(R.string.tab_parallax, R.drawable.ic_tab_parallax);
        bottomTabs.addTab(R.string.tab_mine, R.drawable.ic_tab_mine);
        bottomTabs.setOnTabSelectedListener(new TabSelectListener(this));
        // Tab positions match pager positions: 0 is parallax and 1 is mine, in the same order as
        // addFragment.
        bottomTabs.setSelectedTab(0);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        rateDialogReceiver = new RateDialogReceiver(this);
        registerReceiver(rateDialogReceiver, new IntentFilter("action_show_rate_dialog"));
        // Without media permission the dialog is shown and loading waits for
        // onRequestPermissionsResult; with permission, loading starts now.
        if (!PermissionUtils.hasMediaPermission(this)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            builder.setTitle(R.string.media_permission_title).setMessage(R.string.media_permission_message).setNegativeButton(R.string.not_now, new MediaPermissionDeclineListener(this)).setPositiveButton(R.string.ok, new MediaPermissionRequestListener(this));
            Drawable drawable = builder.getBackground();
            if (drawable instanceof MaterialShapeDrawable) {
                ((MaterialShapeDrawable) drawable).setCornerSize(this.getResources().getDimension(R.dimen.dialog_corner_radius));
            }

            builder.show();
        } else {
            loadWallpapers();
        }
    }

    /**
     * The toggle reaches only the parallax list, and the popup is dismissed even when that
     * fragment is null.
     */
    public static void disableParallaxAndDismiss(ParallaxWallpaperActivity activity, PopupWindow popupWindow) {
        if (activity.parallaxFragment != null) {
            activity.parallaxFragment.setParallaxEnabled(false);
        }
        popupWindow.dismiss();
    }

    public static void enableParallaxAndDismiss(ParallaxWallpaperActivity activity, PopupWindow popupWindow) {
        if (activity.parallaxFragment != null) {
            activity.parallaxFragment.setParallaxEnabled(true);
        }
        popupWindow.dismiss();
    }

    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 231008 with data is handled. The returned URI is read
        // as a document tree, and only an existing directory's name is stored, synchronously,
        // under "test_3d_mesh_name".
        if (requestCode == 231008 && resultCode == RESULT_OK && data != null) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(this, data.getData());
            if (documentFile.exists() && documentFile.isDirectory()) {
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putString("test_3d_mesh_name", documentFile.getName())
                        .commit();
            }
        }
    }

    private void loadWallpapers() {
        // State 0 is set before the task runs; the callbacks later set 1 on a failure with nothing
        // loaded, or 2 on success.
        parallaxFragment.setLoadState(0);

        e6.WallpaperLoadTask task = new e6.WallpaperLoadTask(getApplicationContext(), 3, true);
        task.setCallback(new e6.WallpaperLoadTask.Callback() {
            @Override
            public void onLoadFailed(Exception exception) {
                // A failure only changes the state when nothing has been loaded yet, so lists that
                // were shown before stay visible. The stack trace is sent to analytics only when
                // an exception is given.
                if (wallpapers.isEmpty() || wallpaperCategories.isEmpty()) {
                    parallaxFragment.setLoadState(1);
                    if (exception != null) {
                        MobclickAgent.reportError(getApplicationContext(), "获取壁纸失败: " + Log.getStackTraceString(exception));
                    }
                }
            }

            @Override
            public void onLoaded(ArrayList<WallpaperItem> items, ArrayList<i5.WallpaperCategory> categories) {
                // Marked names are joined with a trailing ";". For example, marked "a" and "c"
                // give "a;c;", and none give "".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < items.size(); ++i) {
                    WallpaperItem wallpaperItem = items.get(i);
                    if (wallpaperItem.isMarked()) {
                        builder.append(wallpaperItem.getName()).append(";");
                    }
                }
                WallpaperPrefs.setMarkedWallpapers(ParallaxWallpaperActivity.this, builder.toString());
                // The same static list objects are cleared and refilled rather than replaced, and
                // the categories are cleared before the new items are added.
                wallpapers.clear();
                wallpaperCategories.clear();
                wallpapers.addAll(items);
                SearchActivity.setWallpapers(wallpapers);
                wallpaperCategories.addAll(categories);
                parallaxFragment.setLoadState(2);
                parallaxFragment.setWallpapers(wallpapers);
                mineFragment.setWallpapers(wallpapers);
            }

            @Override
            public void onReloaded(ArrayList<WallpaperItem> items, ArrayList<i5.WallpaperCategory> categories) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < items.size(); ++i) {
                    WallpaperItem wallpaperItem = items.get(i);
                    if (wallpaperItem.isMarked()) {
                        builder.append(wallpaperItem.getName()).append(";");
                    }
                }
                WallpaperPrefs.setMarkedWallpapers(ParallaxWallpaperActivity.this, builder.toString());
                wallpapers.clear();
                wallpaperCategories.clear();
                wallpapers.addAll(items);
                SearchActivity.setWallpapers(wallpapers);
                wallpaperCategories.addAll(categories);
                parallaxFragment.setLoadState(2);
                parallaxFragment.setWallpapers(wallpapers);
                mineFragment.setWallpapers(wallpapers);
            }
        });
        task.execute();
    }

    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked.
        if ((requestCode == 1 || requestCode == 100001) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadWallpapers();
        }
    }

    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected final void onSaveInstanceState(@NonNull android.os.Bundle outState) {
        // putFragment only accepts a fragment that is in the manager, hence the isAdded checks;
        // the keys are read back in onCreate.
        if (this.parallaxFragment != null && this.parallaxFragment.isAdded()) {
            this.getSupportFragmentManager().putFragment(outState, "parallax", this.parallaxFragment);
        }

        if (this.mineFragment != null && this.mineFragment.isAdded()) {
            this.getSupportFragmentManager().putFragment(outState, "mine", this.mineFragment);
        }

        super.onSaveInstanceState(outState);
    }

    protected final void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and listener registrations made in onCreate.
        unregisterReceiver(rateDialogReceiver);
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Swiping the pager moves the selected bottom tab to the same index.
        bottomTabs.setSelectedTab(position);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the mine data key refreshes that list, which is given the full static
        // list again.
        if (TextUtils.equals(key, "pref_mine_wallpaper_data")) {
            mineFragment.setWallpapers(wallpapers);
        }
    }
}
