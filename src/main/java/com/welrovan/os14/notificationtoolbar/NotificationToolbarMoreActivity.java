/*
 * Shows one full-screen button whose clicks go to a KeyClickListener built with this activity and
 * kind 1. Also offers a static helper that opens the system notification settings page for this
 * app's own package.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.welrovan.os14.launcher.R;

import app.listeners.KeyClickListener;

/** The notification toolbar's "more" screen: its button opens the system's notification settings. */
public class NotificationToolbarMoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button more = new Button(this);
        more.setText(R.string.notification_toolbar_more);
        more.setOnClickListener(new KeyClickListener(this, 1));
        setContentView(more);
    }

    public static void onViewClicked(NotificationToolbarMoreActivity activity) {
        // EXTRA_APP_PACKAGE picks whose page opens; the intent starts from an activity, so it
        // needs no new-task flag.
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }
}
