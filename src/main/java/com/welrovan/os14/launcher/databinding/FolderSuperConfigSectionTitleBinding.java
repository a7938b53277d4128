/*
 * Exposes the single TextView of a folder configuration section title, set once by a subclass.
 * Also inflates the title from its layout resource.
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

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigSectionTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  protected FolderSuperConfigSectionTitleBinding(Object _bindingComponent, View _root,
      TextView title) {
    super(_bindingComponent, _root, 0);
    this.title = title;
  }

  @NonNull
  public static FolderSuperConfigSectionTitleBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // attachToParent is false, so the caller must add the returned root; the parent only lends
    // layout params.
    return ViewDataBinding.<FolderSuperConfigSectionTitleBinding>inflateInternal(inflater, R.layout.folder_super_config_section_title, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
