/*
 * ViewDataBinding base type for its layout, declaring no views or variables and passing zero
 * observed fields upward.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class WallpaperSelectItemLayoutBinding extends ViewDataBinding {
  protected WallpaperSelectItemLayoutBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
