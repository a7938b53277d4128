/*
 * Exposes the ViewPager2 of the folder configuration pager, set once by a subclass, and inflates
 * the pager layout without attaching it to the parent.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewPager;

  protected FolderSuperConfigViewPagerBinding(Object _bindingComponent, View _root,
      ViewPager2 viewPager) {
    // The zero count tells ViewDataBinding there are no observable fields to watch.
    super(_bindingComponent, _root, 0);
    this.viewPager = viewPager;
  }

  @NonNull
  public static FolderSuperConfigViewPagerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // Passing false for attachToParent leaves adding the root to the caller, and the parent only
    // shapes the layout params.
    return ViewDataBinding.<FolderSuperConfigViewPagerBinding>inflateInternal(inflater, R.layout.folder_super_config_view_pager, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
