package com.welrovan.toolboxlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

/**
 * The toolbox's wallpaper picker screen, started for a result: a tap on a wallpaper returns its
 * path under "wallpaper_item".
 */
public class ToolboxLibActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(new ToolboxWallpaperView(this));
        setContentView(scroll);
    }
}
