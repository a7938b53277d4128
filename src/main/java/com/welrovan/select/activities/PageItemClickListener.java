package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;

import apps.AppInfo;

import com.welrovan.os14.launcher.R;

final class PageItemClickListener
        implements View.OnClickListener {
    final SelectAppsActivity activity;
    final AppInfo state;
    final ImageView icon;

    PageItemClickListener(SelectAppsActivity activity, AppInfo state, ImageView icon) {
        this.activity = activity;
        this.state = state;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        // Flips the item's checked flag; the icon and the listener below both follow the new
        // value.
        boolean flag = !state.selected;
        state.selected = flag;
        int drawable = R.drawable.iconfont_radio_off;
        if (flag) {
            drawable = R.drawable.iconfont_radio_on;
        }
        icon.setImageResource(drawable);
        // The listener is optional; with none registered, only the item state and the icon change.
        if(SelectAppsActivity.getSelectionListener(activity) != null) {
            SelectAppsActivity.getSelectionListener(activity).updateTitle();
        }
    }
}
