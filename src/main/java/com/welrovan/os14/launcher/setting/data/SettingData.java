package com.welrovan.os14.launcher.setting.data;

import android.content.Context;

import prefs.PreferenceHelper;

/**
 * Reads the launcher's settings.
 */
public final class SettingData {
    public static String getWidgetClockThemeKey(Context context) {
        return PreferenceHelper.getInstance(context).getPrefs(PreferenceHelper.getPrefsName(context))
                .getString("pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }
}
