package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes settings into a named preferences file. The launcher's settings live in the app's default
 * preferences file, which both name getters return.
 */
public class PreferenceHelper {
    private static PreferenceHelper sInstance;
    private final Context mContext;

    private PreferenceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceHelper(context);
        }
        return sInstance;
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static String getPrefName(Context context) {
        return getPrefsName(context);
    }

    public SharedPreferences getPrefs(String prefsName) {
        return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void putString(String prefsName, String key, String value) {
        getPrefs(prefsName).edit().putString(key, value).apply();
    }
}
