/*
 * Glide target that sets a loaded drawable as the background of the wallpaper binding's label, not
 * as image content. Its failure and clear callbacks are empty, so the label's background is left
 * as it is in those cases.
 */
package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import toolboxbinding.ToolboxWallpaperTextBinding;

public final class WallpaperTextBackgroundTarget extends CustomViewTarget<TextView, Drawable> {
	final ToolboxWallpaperTextBinding binding;

	WallpaperTextBackgroundTarget(ToolboxWallpaperTextBinding viewBinding, TextView view) {
		super(view);
		this.binding = viewBinding;
	}

	@Override
	public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
		// The drawable goes to binding.label rather than directly to the view passed to the
		// constructor.
		binding.label.setBackgroundDrawable(drawable);
	}

	@Override
	public final void onLoadFailed(Drawable errorDrawable) {
	}

	@Override
	protected final void onResourceCleared(Drawable placeholder) {
	}
}
