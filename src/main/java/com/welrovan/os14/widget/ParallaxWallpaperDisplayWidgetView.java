package com.welrovan.os14.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallerio.compat.ParallaxWallpaperActivity;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;

/**
 * The home-screen widget that shows the chosen live wallpaper (LiveWallpaperDisplayView). A tap
 * opens the wallpaper gallery, as SettingsClickListener's kind 3 does.
 */
public class ParallaxWallpaperDisplayWidgetView extends LauncherKKWidgetHostView {
    public ParallaxWallpaperDisplayWidgetView(Context context) {
        super(context, null);
        inflate(context, R.layout.parallax_wallpaper_display_widget, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getContext(), ParallaxWallpaperActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }
}
