/*
 * Only asks for the read permission with request code 1; the answer arrives in the activity's
 * permission result callback under that same code.
 */
package com.gallerio.compat;

import android.content.DialogInterface;

import app.support.PermissionUtils;

/** "OK" on the media permission dialog: asks for it; the grant starts the load. */
final class MediaPermissionRequestListener implements DialogInterface.OnClickListener {
    private final ParallaxWallpaperActivity activity;

    MediaPermissionRequestListener(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.requestReadPermission(activity, 1);
    }
}
