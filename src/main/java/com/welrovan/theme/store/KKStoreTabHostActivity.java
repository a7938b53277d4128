package com.welrovan.theme.store;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The theme store. Only the unlock setters the purchase screen calls are here (the store itself
 * is issue 10's).
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    /** Paid themes are unlocked. */
    public static void setThemesUnlocked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_themes_unlocked", true).commit();
    }

    /** Paid wallpapers are unlocked. */
    public static void setWallpapersUnlocked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_wallpapers_unlocked", true).commit();
    }
}
