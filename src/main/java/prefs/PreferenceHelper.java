/*
 * Every call opens the named file through getPrefs with MODE_PRIVATE, so each read or write names
 * its file explicitly; the helper itself holds only the application context.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes settings into a named preferences file. The launcher's settings live in the app's default
 * preferences file, which getPrefsName returns.
 */
public class PreferenceHelper {
    private final Context mContext;

    private PreferenceHelper(Context context) {
        // Keeps the application context, so a helper built from an activity does not hold on to
        // that activity.
        mContext = context.getApplicationContext();
    }

    public static PreferenceHelper getInstance(Context context) {
        // Builds a new helper on every call; no instance is cached.
        return new PreferenceHelper(context);
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public SharedPreferences getPrefs(String prefsName) {
        return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putString(String prefsName, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to getString at once.
        getPrefs(prefsName).edit().putString(key, value).apply();
    }

    public String getString(String prefsName, String key, String def) {
        return getPrefs(prefsName).getString(key, def);
    }

    public boolean getBoolean(String prefsName, String key, boolean def) {
        return getPrefs(prefsName).getBoolean(key, def);
    }

    public void putBoolean(String prefsName, String key, boolean value) {
        getPrefs(prefsName).edit().putBoolean(key, value).apply();
    }
}
