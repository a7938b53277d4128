package com.welrovan.os14.launcher;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * The app's Application: sets up the launcher's shared state.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication sInstance;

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
}
