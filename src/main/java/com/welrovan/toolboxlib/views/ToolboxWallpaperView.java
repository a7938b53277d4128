/*
 * Vertical list built once in the constructor from the files of the app's external "wallpapers"
 * folder. Each file gets an inflated toolbox_wallpaper_item whose label shows the file name
 * without its extension and whose background Glide fills from the file. A tap on the label hands a
 * WallpaperItem holding the absolute path to WallpaperPickClickListener.
 */
package com.welrovan.toolboxlib.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.welrovan.toolboxlib.R;

import java.io.File;

import app.wallpaper2.WallpaperPickClickListener;
import toolboxbinding.ToolboxWallpaperItemBinding;

/**
 * The toolbox wallpaper picker: one item per wallpaper the store has downloaded (files of the
 * external "wallpapers" folder), each showing its image; a tap returns its path to the caller.
 */
public class ToolboxWallpaperView extends LinearLayout {
    /** A wallpaper of the list; wallpaperData is its file's path. */
    public static final class WallpaperItem {
        public final String wallpaperData;

        public WallpaperItem(String wallpaperData) {
            this.wallpaperData = wallpaperData;
        }
    }

    public ToolboxWallpaperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        File[] files = context.getExternalFilesDir("wallpapers").listFiles();
        // listFiles gives null when the folder is missing or can't be read, and the list then
        // stays empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            ToolboxWallpaperItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.toolbox_wallpaper_item, this, true);
            // Only the last extension is removed, so "sunset.jpg" shows "sunset", "a.b.png" shows
            // "a.b", and a name with no dot stays whole.
            binding.label.setText(file.getName().replaceFirst("\\.[^.]*$", ""));
            Glide.with(context).load(file).into(new WallpaperTextBackgroundTarget(binding, binding.label));
            binding.label.setOnClickListener(new WallpaperPickClickListener(new WallpaperItem(file.getAbsolutePath()), this));
        }
    }
}
