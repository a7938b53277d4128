/*
 * Dismisses the dialog, then finishes the activity held since construction; which is ignored, so
 * any button given this listener acts the same.
 */
package com.gallerio.compat;

import android.content.DialogInterface;

/** "Not now" on the media permission dialog: the gallery has nothing to show and closes. */
final class MediaPermissionDeclineListener implements DialogInterface.OnClickListener {
    private final ParallaxWallpaperActivity activity;

    MediaPermissionDeclineListener(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
