/*
 * Glide target for a wallpaper feed item: it shows the loaded image in the item's image view and
 * then gives the item's imageFrame the wallpaper_frame background.
 */
package com.welrovan.theme.store.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrovan.theme.R;

import binding.WallpaperItemBinding;

public final class WallpaperFeedTarget extends DrawableImageViewTarget {
    final WallpaperFeedView feedView;
    final WallpaperItemBinding binding;

    WallpaperFeedTarget(WallpaperFeedView feedView, WallpaperItemBinding binding, ImageView imageView) {
        super(imageView);
        this.feedView = feedView;
        this.binding = binding;
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The superclass puts the drawable into the ImageView; the frame is set only after a
        // successful load, so an item that is still loading or failed keeps its previous
        // background.
        super.onResourceReady(drawable, transition);

        binding.imageFrame.setBackgroundDrawable(feedView.getResources().getDrawable(R.drawable.wallpaper_frame));
    }
}
