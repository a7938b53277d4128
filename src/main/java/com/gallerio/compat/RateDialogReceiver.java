/*
 * Ignores the broadcast's context and intent and builds a new dialog on the stored activity each
 * time, so two broadcasts show two dialogs. Not now only closes it; OK opens the store page for
 * this app's package name.
 */
package com.gallerio.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;

/** Asks the user, over the gallery, to rate the app; yes opens its store page. */
final class RateDialogReceiver extends BroadcastReceiver {
    private final ParallaxWallpaperActivity activity;

    RateDialogReceiver(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new MaterialAlertDialogBuilder(activity).setMessage(R.string.rate_app_message)
                .setNegativeButton(R.string.not_now, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> AppUtil.gotoGooglePlay(activity, activity.getPackageName()))
                .show();
    }
}
