/*
 * Binds the background section, whose root view is the image itself, so one mapBindings slot
 * covers it. The constructor clears the root tag, registers the binding on the root and schedules
 * a first rebind, which only clears the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigSectionBackgroundBindingImpl extends FolderSuperConfigSectionBackgroundBinding {
  /**
   * -1 marks the new binding as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FolderSuperConfigSectionBackgroundBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // One slot and no ID map: slot 0 is the root, cast to the image type, so the layout's root
    // must be a ShapeableImageView or the cast throws.
    super(bindingComponent, root, (ShapeableImageView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
    // bgIv is the root here, so this clears the root's layout tag after the scan.
    this.bgIv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no variables, so binding only resets the flags to clean.
      this.mDirtyFlags = 0;
    }
  }
}
