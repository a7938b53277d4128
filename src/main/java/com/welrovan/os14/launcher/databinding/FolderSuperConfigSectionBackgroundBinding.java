/*
 * Exposes the single ShapeableImageView of the folder configuration background section, assigned
 * once by a subclass. Also inflates that section from its layout resource without attaching it to
 * the parent.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigSectionBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView bgIv;

  protected FolderSuperConfigSectionBackgroundBinding(Object _bindingComponent, View _root,
      ShapeableImageView bgIv) {
    super(_bindingComponent, _root, 0);
    this.bgIv = bgIv;
  }

  @NonNull
  public static FolderSuperConfigSectionBackgroundBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent) {
    // Passing false leaves the new root detached: a given parent only supplies layout params, and
    // the caller adds the view itself.
    return ViewDataBinding.<FolderSuperConfigSectionBackgroundBinding>inflateInternal(inflater, R.layout.folder_super_config_section_background, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
