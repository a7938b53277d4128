/*
 * Builds the widget by inflating its layout straight into this host view, then makes the whole
 * view clickable, passing itself and kind 3 to SettingsClickListener.
 */
package com.welrovan.os14.widget;

import android.content.Context;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;

import app.settings.SettingsClickListener;

/**
 * The home-screen widget that shows the chosen live wallpaper (LiveWallpaperDisplayView). A tap
 * opens the wallpaper gallery (SettingsClickListener's kind 3).
 */
public class ParallaxWallpaperDisplayWidgetView extends LauncherKKWidgetHostView {
    public ParallaxWallpaperDisplayWidgetView(Context context) {
        super(context, null);
        // Inflating with this as the root attaches the layout's views as children of this view.
        inflate(context, R.layout.parallax_wallpaper_display_widget, this);
        setOnClickListener(new SettingsClickListener(this, 3));
    }
}
