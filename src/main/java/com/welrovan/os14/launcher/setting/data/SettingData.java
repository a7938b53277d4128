package com.welrovan.os14.launcher.setting.data;

import android.content.Context;
import android.preference.PreferenceManager;

import prefs.PreferenceHelper;

/**
 * Reads the launcher's settings.
 */
public final class SettingData {
    public static String getWidgetClockThemeKey(Context context) {
        return PreferenceHelper.getInstance(context).getPrefs(PreferenceHelper.getPrefsName(context))
                .getString("pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }

    /** The all-apps drawer's paging, "Horizontal" or "Vertical". */
    public static String getDrawerOrientation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_orientation", "Vertical");
    }

    /** Whether the dark mode is on (the preference "dark_mode" that the blurred views follow). */
    public static boolean getNightModeEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_mode", false);
    }
}
