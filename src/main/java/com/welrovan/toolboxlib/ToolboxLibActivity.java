/*
 * Activity that hosts ToolboxWallpaperView. It inflates its own layout with data binding, then
 * adds to the layout's root a ScrollView that holds a new picker.
 */
package com.welrovan.toolboxlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import com.welrovan.toolboxlib.views.ToolboxWallpaperView;

import toolboxbinding.ToolboxLibActivityLayoutBinding;

/**
 * The toolbox's wallpaper picker screen, started for a result: a tap on a wallpaper returns its
 * path under "wallpaper_item".
 */
public class ToolboxLibActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolboxLibActivityLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.toolbox_lib_activity_layout);
        // The picker is a plain vertical LinearLayout with one item per file, so the ScrollView is
        // what lets a long list scroll.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(new ToolboxWallpaperView(this));
        ((ViewGroup) binding.getRoot()).addView(scroll);
    }
}
