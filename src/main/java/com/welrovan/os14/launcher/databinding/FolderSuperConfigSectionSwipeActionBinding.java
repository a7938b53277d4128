/*
 * Exposes the RadioGroup that holds a folder configuration section's swipe options, set once by a
 * subclass. Also inflates the section from its layout resource without attaching it to the parent.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigSectionSwipeActionBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup actionGroup;

  protected FolderSuperConfigSectionSwipeActionBinding(Object _bindingComponent, View _root,
      RadioGroup actionGroup) {
    super(_bindingComponent, _root, 0);
    this.actionGroup = actionGroup;
  }

  @NonNull
  public static FolderSuperConfigSectionSwipeActionBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent) {
    // Uses DataBindingUtil's default component; the parent only provides layout params, since
    // attachToParent is false.
    return ViewDataBinding.<FolderSuperConfigSectionSwipeActionBinding>inflateInternal(inflater, R.layout.folder_super_config_section_swipe_action, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
