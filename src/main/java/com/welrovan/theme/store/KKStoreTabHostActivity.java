/*
 * Hosts one StoreFragment that fills the content area. Static helpers record unlock flags in the
 * default preferences and read them back. The setters write with commit, which finishes writing
 * before it returns, so a read made right afterwards sees the flag.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.store.fragment.StoreFragment;

/**
 * The theme store's screen: it shows the StoreFragment, and knows what the user has unlocked.
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    public static final String STORE_URL = "https://store.example/";

    /** Paid themes are unlocked. */
    public static void setThemesUnlocked(Context context) {
        // This class only ever sets the flag to true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_themes_unlocked", true).commit();
    }

    /** Paid wallpapers are unlocked. */
    public static void setWallpapersUnlocked(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_wallpapers_unlocked", true).commit();
    }

    /** Whether prime wallpapers are open to this user: bought with the theme or prime products. */
    public static boolean isWallpapersUnlocked(Context context) {
        // True when AppUtil.isThemePrime holds or the wallpapers flag has been set; isThemePrime
        // is checked first.
        return AppUtil.isThemePrime(context) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_wallpapers_unlocked", false);
    }

    /** Opens the store; its one page shows every tab's list (themes and wallpapers). */
    public static void startTab(String tab, Context context, boolean newTask, int position) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        if (newTask) {
            // Needed when context is not an activity, as with ThemeStoreHelper, because starting
            // an activity from such a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // commitNow makes the fragment available to getStoreFragment as soon as onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StoreFragment()).commitNow();
        }
    }

    public StoreFragment getStoreFragment() {
        // Looks the fragment up by the content container id, where onCreate placed it.
        return (StoreFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
