package com.welrovan.os14.launcher;

import android.app.Application;

/**
 * The app's Application: sets up the launcher's shared state.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setup(this);
    }
}
