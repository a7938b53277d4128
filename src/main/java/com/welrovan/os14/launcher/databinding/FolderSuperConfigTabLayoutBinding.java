/*
 * Exposes the material TabLayout of the folder configuration tab strip, set once through the
 * protected constructor, and inflates the strip detached from any parent.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigTabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  protected FolderSuperConfigTabLayoutBinding(Object _bindingComponent, View _root,
      TabLayout tabLayout) {
    // The zero count means no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static FolderSuperConfigTabLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // The caller adds the returned root itself; the parent only supplies layout params.
    return ViewDataBinding.<FolderSuperConfigTabLayoutBinding>inflateInternal(inflater, R.layout.folder_super_config_tab_layout, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
