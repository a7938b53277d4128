/*
 * Adds or removes one ComponentKey in the activity's selectedApps set when its row is clicked,
 * then rebinds that row. A checked box is treated as already selected, so the click removes the
 * key. Adding is refused with a toast that shows the current count once the set has reached the
 * activity's max count.
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.midelor.compat.ComponentKey;

final class ChoseAppsCheckListener implements View.OnClickListener {
    final ChoseAppsActivity.AppViewHolder holder;
    final ComponentKey componentKey;
    final ChoseAppsActivity.AppsAdapter adapter;

    ChoseAppsCheckListener(ChoseAppsActivity.AppsAdapter appsAdapter, ChoseAppsActivity.AppViewHolder appViewHolder, ComponentKey key) {
        this.adapter = appsAdapter;
        this.holder = appViewHolder;
        this.componentKey = key;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.binding.checkBox.isChecked()) {
            this.adapter.activity.selectedApps.remove(this.componentKey);
        } else if (this.adapter.activity.selectedApps.size() >= ChoseAppsActivity.getMaxCount(this.adapter.activity)) {
            ChoseAppsActivity choseAppsActivity = this.adapter.activity;
            Toast.makeText(choseAppsActivity, choseAppsActivity.getResources().getString(R.string.max_apps_hint, new Object[]{Integer.valueOf(this.adapter.activity.selectedApps.size())}), Toast.LENGTH_LONG).show();
            return;
        } else {
            this.adapter.activity.selectedApps.add(this.componentKey);
        }
        // Rebinding the single row makes the checkbox reflect the updated set.
        this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
