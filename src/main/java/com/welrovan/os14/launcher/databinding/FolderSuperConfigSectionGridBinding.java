/*
 * Holds the image and text views of a folder configuration grid section, each set once through the
 * protected constructor. Also inflates that section detached from any parent. The zero passed to
 * ViewDataBinding means no observable fields are tracked.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigSectionGridBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView gridIv;

  @NonNull
  public final TextView gridTv;

  protected FolderSuperConfigSectionGridBinding(Object _bindingComponent, View _root,
      ShapeableImageView gridIv, TextView gridTv) {
    super(_bindingComponent, _root, 0);
    this.gridIv = gridIv;
    this.gridTv = gridTv;
  }

  @NonNull
  public static FolderSuperConfigSectionGridBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent) {
    // Because attachToParent is false, the parent only gives layout params, and the caller must
    // add the returned root.
    return ViewDataBinding.<FolderSuperConfigSectionGridBinding>inflateInternal(inflater, R.layout.folder_super_config_section_grid, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
