package com.welrovan.toolboxlib.views;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.util.d;
import t0.f_2;
import toolboxbinding.ToolboxWallpaperTextBinding;

public final class WallpaperTextBackgroundTarget extends d {
	final ToolboxWallpaperTextBinding binding;

	WallpaperTextBackgroundTarget(ToolboxWallpaperTextBinding viewBinding, TextView view) {
		super(view);
		this.binding = viewBinding;
	}

	@Override
	public final void onResourceReady(Drawable drawable, f_2 transition) {
		binding.label.setBackgroundDrawable(drawable);
	}

	@Override
	public final void onLoadFailed(Drawable errorDrawable) {
	}

	@Override
	protected final void a() {
	}
}
