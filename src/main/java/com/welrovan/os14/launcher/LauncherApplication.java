/*
 * Sets up the launcher's shared state when the process starts and keeps the one instance for the
 * static storage-path helpers, so those helpers work only after onCreate has run. As the PrimeHost
 * it decides, once per process run, whether a store wallpaper tap is held back by the prime
 * prompt.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.welrovan.os14.launcher.util.AppUtil;

import app.theme.PrimeHost;

import java.io.File;

/**
 * The app's Application: sets up the launcher's shared state, and is the store's prime gate.
 */
public class LauncherApplication extends Application implements PrimeHost {
    /**
     * Set in onCreate; getRootPath dereferences it, so it must not be called before the
     * Application is created.
     */
    private static LauncherApplication sInstance;
    /**
     * Kept only in memory, so a new process shows the prompt again to an unpaid user.
     */
    private boolean primePromptShown;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        LauncherAppState.setup(this);
    }

    /** The app's own storage root (its external files folder, else its internal one). */
    public static String getRootPath() {
        File dir = sInstance.getExternalFilesDir(null);
        return (dir != null ? dir : sInstance.getFilesDir()).getAbsolutePath();
    }

    /** The shared storage root, where older versions kept their data. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * An unpaid user's first store wallpaper tap of a run shows the prime prompt (Prime opens the
     * purchase screen) and is held back; later taps go on. Prime wallpapers stay locked on their
     * own screen (WallpaperSetActivity).
     */
    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        if (primePromptShown || AppUtil.isPrimeUser(this)) {
            return false;
        }
        // Set before the dialog shows, so whichever button closes it, the next tap of this run
        // goes on.
        primePromptShown = true;
        new AlertDialog.Builder(activity).setMessage(R.string.prime_prompt_message)
                .setNegativeButton(R.string.prime_prompt_later, null)
                .setPositiveButton(R.string.prime_prompt_go, (dialog, which) ->
                        activity.startActivity(new Intent(activity, PrimeSubsectionActivity.class)))
                .show();
        return true;
    }
}
