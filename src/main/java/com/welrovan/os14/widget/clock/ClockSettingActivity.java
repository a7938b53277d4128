/*
 * Lists twelve built-in clock widget themes in a two-column grid, saves the user's pick, and tells
 * the launcher by broadcast when the theme changed. start() launches it from a Launcher and keeps
 * that launcher weakly, together with a static flag for reopening the widgets view on exit.
 * onCreate reads the start extras, and init resolves the starting theme key and an optional
 * context for the theme package. The grid is filled on the first window focus callback rather than
 * in onCreate. Taps are handled 50 ms later through the handler, and onDestroy releases the
 * adapter and may return the launcher to its widgets view.
 */
package com.welrovan.os14.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prefs.PreferenceHelper;
import app.support.DensityUtils;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClockSettingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final int defaultValue = 0;
    private RecyclerView themeList;
    private Handler handler;
    /**
     * Key current when the screen opened, compared on focus loss to detect a change; for start
     * type 101 it is empty, so no built-in theme starts selected.
     */
    private String currentThemeKey;
    private Context themeContext;
    private LayoutInflater inflater;
    private LayoutInflater themeInflater;
    private ArrayList<ClockThemeItem> themes;
    /**
     * Index in themes of the item marked selected, or -1 when none is.
     */
    private int selectedIndex;
    private ClockThemeAdapter adapter;
    /**
     * 101 or 102 as passed to start(); 102 is used when the extra is missing.
     */
    private int startType;
    private boolean isDropWidget;
    /**
     * Stays true until onWindowFocusChanged has built the list and adapter, so that work happens
     * only once.
     */
    private boolean needsReload;
    /**
     * Static, so a later start() call replaces the launcher and flag seen by any instance still
     * open.
     */
    private static WeakReference<Launcher> launcherRef;
    private static boolean showWidgetsOnExit;
    /**
     * Set once a change broadcast is sent, which stops onDestroy from reopening the widgets view.
     */
    private boolean themeChanged;

    public ClockSettingActivity() {
        themes = new ArrayList<>();
        selectedIndex = -1;
        needsReload = true;
        themeChanged = false;
    }


    private void init() {
        this.themeList = this.findViewById(R.id.theme_grid);

        this.handler = new MessageHandler();
        this.themes = new ArrayList<>();
        // Any other start type leaves currentThemeKey null, and TextUtils.equals then matches no
        // theme key.
        switch (this.startType) {
            case 101:
                this.currentThemeKey = "";
                break;
            case 102:
                this.currentThemeKey = SettingData.getWidgetClockThemeKey(this);
                break;
        }
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When the theme package is not installed, themeContext stays null and the adapter
        // receives a null theme inflater.
        try {
            this.themeContext = this.createPackageContext("com.kk.kkwidget.kkclockwidgettheme", CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (this.themeContext != null) {
            this.themeInflater = (LayoutInflater) this.themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        this.needsReload = true;
    }

    /**
     * The selected index is taken before the add, so it equals the position the new item will
     * occupy.
     */
    private void addTheme(String key, int layoutRes, boolean isSelected) {
        if (isSelected) {
            this.selectedIndex = this.themes.size();
        }
        this.themes.add(new ClockThemeItem(key, layoutRes, isSelected));
    }

    /**
     * The launcher is held weakly, so this activity does not keep it alive.
     */
    public static void start(Launcher launcher, int startType, boolean isDropWidget, boolean showWidgetsOnExit) {
        Intent intent = new Intent(launcher, ClockSettingActivity.class);
        intent.putExtra("extra_start_type", startType);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        launcher.startActivity(intent);
        launcherRef = new WeakReference<>(launcher);
        ClockSettingActivity.showWidgetsOnExit = showWidgetsOnExit;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The window bars are configured before super.onCreate and before the content view is set.
        DensityUtils.setupStatusBar(this.getWindow());
        DensityUtils.setupNavigationBar(this.getWindow());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_widget_clock_theme);

        this.startType = this.getIntent().getIntExtra("extra_start_type", 102);
        this.isDropWidget = this.getIntent().getBooleanExtra("extra_is_drop_widget", false);
        this.init();
        View wallpaperColorSwitch = this.findViewById(R.id.clock_adapter_wallpaper_color_switch);
        if (Utilities.IS_XDROID_LAUNCHER) {
            wallpaperColorSwitch.setVisibility(View.VISIBLE);
            View wallpaperColorFrame = this.findViewById(R.id.clock_adapter_wallpaper_color_frame);
            if (wallpaperColorFrame != null) {
                wallpaperColorFrame.setVisibility(View.VISIBLE);
            }

            View wallpaperColorSplit = this.findViewById(R.id.clock_wallpaper_color_spe);
            if (wallpaperColorSplit != null) {
                wallpaperColorSplit.setVisibility(View.VISIBLE);
            }
        }

        // The switch itself ignores touches, so the enclosing row's click toggles it through
        // ToggleClickListener, which then runs the change listener below.
        final SwitchCompat colorSwitch = this.findViewById(R.id.clock_color_adapter_wallpaper_color_switch);
        colorSwitch.setFocusable(false);
        colorSwitch.setClickable(false);
        colorSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "clock_color_adapter_wallpaper", false));
        wallpaperColorSwitch.setOnClickListener(new ToggleClickListener(colorSwitch));
        colorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the adapter redraws after the new value is
                // stored.
                PreferenceManager.getDefaultSharedPreferences(ClockSettingActivity.this).edit().putBoolean(
                        "clock_color_adapter_wallpaper", isChecked).commit();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        this.inflater = null;
        this.themeInflater = null;
        this.themeContext = null;
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }

        // Clearing the reference afterwards means a second destroy finds get() null and does
        // nothing.
        if (launcherRef != null && launcherRef.get() != null) {
            if (!this.themeChanged && showWidgetsOnExit) {
                launcherRef.get().showWidgetsView(true);
            }
            launcherRef.clear();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // position is final so the delayed runnable can read it 50 ms later.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClockThemeItem clockThemeItem = ClockSettingActivity.this.themes.get(position);

                // This key is not among the twelve built here; it opens the store page for the
                // theme package instead of selecting anything.
                if (TextUtils.equals(clockThemeItem.key, "kk_clock_theme_key_default_more")) {
                    AppUtil.gotoGooglePlay(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme");
                } else {
                    // Tapping the item that is already selected changes nothing.
                    if (position == ClockSettingActivity.this.selectedIndex) {
                        return;
                    }
                    PreferenceHelper.getInstance(ClockSettingActivity.this).putString(PreferenceHelper.getPrefsName(ClockSettingActivity.this),
                            "pref_widget_clock_theme_key", clockThemeItem.key);
                    clockThemeItem.selected = true;
                    // Selection moves in place: with item 2 selected, tapping 5 marks 5, clears 2,
                    // and sets selectedIndex to 5.
                    if (ClockSettingActivity.this.selectedIndex != -1) {
                        ClockSettingActivity.this.themes.get(ClockSettingActivity.this.selectedIndex).selected = false;
                    }
                    ClockSettingActivity.this.selectedIndex = position;
                    if (ClockSettingActivity.this.adapter != null) {
                        ClockSettingActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }, 50);
    }


    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        Intent intent;
        // needsReload is true after init, so the list is built on the first focus callback, once
        // the layout exists.
        if (this.needsReload) {
            this.themes.clear();
            this.addTheme("kk_clock_theme_key_default_first", R.layout.theme_icon_default_first,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_first"));
            this.addTheme("kk_clock_theme_key_default_second", R.layout.theme_icon_default_second,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_second"));
            this.addTheme("kk_clock_theme_key_default_third", R.layout.theme_icon_default_third,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_third"));
            this.addTheme("kk_clock_theme_key_default_fourth", R.layout.theme_icon_default_fourth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_fourth"));
            this.addTheme("kk_clock_theme_key_default_fifth", R.layout.theme_icon_default_fifth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_fifth"));
            this.addTheme("kk_clock_theme_key_default_6", R.layout.theme_icon_default_sixth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_6"));
            this.addTheme("kk_clock_theme_key_default_7", R.layout.theme_icon_default_seventh,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_7"));
            this.addTheme("kk_clock_theme_key_default_8", R.layout.theme_icon_default_eighth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_8"));
            this.addTheme("kk_clock_theme_key_default_9", R.layout.theme_icon_default_ninth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_9"));
            this.addTheme("kk_clock_theme_key_default_10", R.layout.theme_icon_default_tenth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_10"));
            this.addTheme("kk_clock_theme_key_default_11", R.layout.theme_icon_default_eleventh,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_11"));
            this.addTheme("kk_clock_theme_key_default_12", R.layout.theme_icon_default_twelfth,
                    TextUtils.equals(this.currentThemeKey, "kk_clock_theme_key_default_12"));
            // The old adapter is released before it is replaced.
            if (this.adapter != null) {
                this.adapter.release();
            }

            this.adapter = new ClockThemeAdapter(this.inflater, this.themes, themeInflater);
            this.adapter.setOnItemClickListener(this);
            this.themeList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            this.themeList.setAdapter(this.adapter);
            this.needsReload = false;
        }

        // Runs on each focus loss while the stored key differs from the starting one, so the
        // broadcast can be sent more than once.
        if (!hasFocus && !TextUtils.equals(this.currentThemeKey, SettingData.getWidgetClockThemeKey(this))) {
            // For type 101, the broadcast is sent only if some theme was picked, and it carries
            // the drop-widget flag; the other branch sends it without that extra.
            if (this.startType == 101) {
                if (this.selectedIndex != -1) {
                    this.themeChanged = true;
                    intent = new Intent("action_clock_view_update");
                    intent.putExtra("extra_is_drop_widget", this.isDropWidget);
                    // setPackage limits delivery to receivers in the launcher package.
                    intent.setPackage("com.welrovan.os14.launcher");
                    this.sendBroadcast(intent);
                }
            } else {
                this.themeChanged = true;
                intent = new Intent("action_clock_view_update").setPackage("com.welrovan.os14.launcher");
                this.sendBroadcast(intent);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

}
