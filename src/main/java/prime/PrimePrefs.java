/*
 * Uses two stores. Purchase flags go to the default shared preferences with commit, and prices go
 * to the private file named by PRICES with apply, keyed by product id.
 */
package prime;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * What the user has bought, in the default preferences where AppUtil reads it, and the last
 * prices the store gave, so that the purchase screen shows them while offline.
 */
public final class PrimePrefs {
    private static final String PRICES = "prime_prices";

    private PrimePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The cached formatted price of a product, or "" when none was cached. */
    public static String getPrice(Context context, String productId) {
        return context.getSharedPreferences(PRICES, Context.MODE_PRIVATE).getString(productId, "");
    }

    public static void savePrice(Context context, String productId, String price) {
        context.getSharedPreferences(PRICES, Context.MODE_PRIVATE).edit().putString(productId, price).apply();
    }

    public static void setPrimeUser(Context context) {
        // commit writes synchronously, so the flag is on disk before the call returns. The prime
        // and ad-free setters only ever store true.
        prefs(context).edit().putBoolean("is_prime_user", true).commit();
    }

    public static void setAdRemoved(Context context) {
        prefs(context).edit().putBoolean("is_remove_ad", true).commit();
    }

    /** Whether the pro-year subscription runs. */
    public static void setSubscribed(Context context, boolean subscribed) {
        // Unlike the other two flags, this one is cleared when false is passed.
        prefs(context).edit().putBoolean("is_pro_year", subscribed).commit();
    }
}
