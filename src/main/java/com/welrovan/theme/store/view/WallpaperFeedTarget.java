package com.welrovan.theme.store.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util.e_2;
import t0.f_2;
import binding.WallpaperItemBinding;

public final class WallpaperFeedTarget extends e_2 {
    final WallpaperFeedView feedView;
    final WallpaperItemBinding holder;

    WallpaperFeedTarget(WallpaperFeedView feedView, WallpaperItemBinding holder, ImageView imageView) {
        super(imageView);
        this.feedView = feedView;
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Drawable drawable, f_2 transition) {
        super.onResourceReady(drawable, transition);

        feedView.getContext();
        holder.imageFrame.setBackgroundDrawable(feedView.getResources().getDrawable(2131231128));
    }
}
