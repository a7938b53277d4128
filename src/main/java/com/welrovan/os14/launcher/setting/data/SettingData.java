package com.welrovan.os14.launcher.setting.data;

import android.content.Context;

import prefs.PreferenceHelper;

/**
 * Reads the launcher's settings.
 */
public final class SettingData {
    public static int getWeatherWidgetColor(Context context) {
        return PreferenceHelper.getInstance(context).getPrefs(PreferenceHelper.getPrefsName(context))
                .getInt("pref_weather_widget_color", 0xFFFFFFFF);
    }

    public static String getWidgetClockThemeKey(Context context) {
        return PreferenceHelper.getInstance(context).getPrefs(PreferenceHelper.getPrefsName(context))
                .getString("pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }
}
