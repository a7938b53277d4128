/*
 * Page view for the wallpaper pager. It inflates layout_wp_preview_item into itself and wraps the
 * inflated child in the LayoutWpPreviewItemBinding it exposes as binding.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.theme.R;

import binding.LayoutWpPreviewItemBinding;

/** One page of the wallpaper pager: the wallpaper and the progress of its download. */
public class WallpaperPreviewItemView extends FrameLayout {
    public final LayoutWpPreviewItemBinding binding;

    public WallpaperPreviewItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_wp_preview_item, this, true);
        binding = new LayoutWpPreviewItemBinding(null, new View[]{getChildAt(0)});
    }
}
