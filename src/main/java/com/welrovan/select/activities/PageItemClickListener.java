/*
 * Handles a tap on one app row of the selection screen. It inverts that app's selected flag on its
 * AppInfo and shows the matching radio icon in the row's check view. It then asks the activity's
 * selection listener, if one is set, to update the title.
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;

import apps.AppInfo;

import com.welrovan.os14.launcher.R;

final class PageItemClickListener
        implements View.OnClickListener {
    final SelectAppsActivity activity;
    final AppInfo app;
    final ImageView checkView;

    PageItemClickListener(SelectAppsActivity activity, AppInfo app, ImageView checkView) {
        this.activity = activity;
        this.app = app;
        this.checkView = checkView;
    }

    @Override
    public final void onClick(View view) {
        // Flips the item's checked flag; the icon and the listener below both follow the new
        // value.
        boolean selected = !app.selected;
        app.selected = selected;
        int drawable = R.drawable.iconfont_radio_off;
        if (selected) {
            drawable = R.drawable.iconfont_radio_on;
        }
        checkView.setImageResource(drawable);
        // The listener is optional; with none registered, only the item state and the icon change.
        if(SelectAppsActivity.getSelectionListener(activity) != null) {
            // The listener is looked up through the activity's static accessor on each tap.
            SelectAppsActivity.getSelectionListener(activity).updateTitle();
        }
    }
}
