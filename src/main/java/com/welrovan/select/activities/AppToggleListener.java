/*
 * Handles a click on one app tile of the paged picker by flipping the shared selected flag of its
 * AppInfo, swapping the radio image and asking the selection listener to redraw the title count.
 * The selected count is found by scanning the static list returned by
 * SelectAppsActivity.getAllApps().
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import apps.AppInfo;

import com.welrovan.os14.launcher.R;

final class AppToggleListener implements View.OnClickListener {
    final ImageView checkView;
    final AppInfo app;
    final SelectAppsActivity activity;

    AppToggleListener(SelectAppsActivity selectAppsActivity, AppInfo appInfo, ImageView imageView) {
        this.activity = selectAppsActivity;
        this.app = appInfo;
        this.checkView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // Only a new selection is checked against the limit; for example, with maxCount 3 and
        // three apps already selected, the toast appears and nothing changes, while deselecting is
        // always allowed.
        if (!this.app.selected) {
            int count = 0;
            if (SelectAppsActivity.getAllApps() != null) {
                for (int i = 0; i < SelectAppsActivity.getAllApps().size(); i++) {
                    if (SelectAppsActivity.getAllApps().get(i).selected) {
                        count++;
                    }
                }
            }
            if (count >= SelectAppsActivity.getMaxCount(this.activity)) {
                Toast.makeText(this.activity, "Over max limit", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.app.selected = !this.app.selected;
        this.checkView.setSelected(this.app.selected);
        this.checkView.setImageResource(this.app.selected ? R.drawable.iconfont_radio_on : R.drawable.iconfont_radio_off);
        // The listener is null when no title was passed, and then no count is shown.
        if (SelectAppsActivity.getSelectionListener(this.activity) != null) {
            SelectAppsActivity.getSelectionListener(this.activity).updateTitle();
        }
    }
}
