/*
 * Answers purchase checks from flags in the default shared preferences and opens the store listing
 * of a package. Each feature check is true when the user is prime or when that feature's own flag
 * is set. Every flag defaults to false, so nothing is unlocked until the flags are written.
 */
package com.welrovan.os14.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * What the user has bought, as the purchase screen saves it in the default preferences, and the
 * store page of a package.
 */
public final class AppUtil {
    private AppUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The lifetime prime product or a running pro-year subscription. */
    public static boolean isPrimeUser(Context context) {
        return prefs(context).getBoolean("is_prime_user", false) || prefs(context).getBoolean("is_pro_year", false);
    }

    public static boolean isFeatureUnlock(Context context) {
        return isPrimeUser(context) || prefs(context).getBoolean("is_unlock_feature", false);
    }

    public static boolean isThemePrime(Context context) {
        return isPrimeUser(context) || prefs(context).getBoolean("is_unlock_theme", false);
    }

    public static boolean isPrimeAdRemove(Context context) {
        return isPrimeUser(context) || prefs(context).getBoolean("is_remove_ad", false);
    }

    public static void gotoGooglePlay(Context context, String packageName) {
        // The market: URI goes to a store app, and NEW_TASK lets this start from a context that is
        // not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noStore) {
            // With no app for market: links, the same intent is pointed at the web listing
            // instead; if nothing handles that either, the exception is not caught here.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
