/*
 * Opens the system home-app settings from the given activity so the user can choose another
 * launcher.
 */
package com.midelor.launcherguide;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** Lets the user choose the default home app again, in the system's home settings. */
public final class HomeReset {
    public static void reset(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }
}
