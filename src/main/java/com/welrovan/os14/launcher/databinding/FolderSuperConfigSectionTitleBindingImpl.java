/*
 * Binds the title section, whose root is the TextView itself, with a single-slot scan and no ID
 * map. The constructor clears that view's tag, registers the binding on the root and schedules a
 * first rebind, which only resets the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigSectionTitleBindingImpl extends FolderSuperConfigSectionTitleBinding {
  /**
   * -1 marks the binding as pending from the start.
   */
  private long mDirtyFlags = -1L;

  public FolderSuperConfigSectionTitleBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Slot 0 is the root, and a root of any other type would throw on the cast.
    super(bindingComponent, root, (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
    this.title.setTag(null);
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
      // With no variables, binding only resets the flags to clean.
      this.mDirtyFlags = 0;
    }
  }
}
