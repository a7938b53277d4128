/*
 * Binds the tab strip, whose root is the TabLayout itself, with a one-slot mapBindings scan and no
 * ID map. The constructor clears that root's tag, registers the binding on it and invalidates. The
 * resulting executeBindings only resets the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigTabLayoutBindingImpl extends FolderSuperConfigTabLayoutBinding {
  private long mDirtyFlags = -1L;

  public FolderSuperConfigTabLayoutBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Slot 0 is the root, cast to TabLayout; a root of any other type would throw.
    super(bindingComponent, root, (TabLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
    // Clears the tag that the scan used, which has to happen after mapBindings.
    this.tabLayout.setTag(null);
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
    // Schedules the rebind that executeBindings carries out.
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
      // Nothing to bind, so this only marks the binding clean until the next invalidateAll.
      this.mDirtyFlags = 0;
    }
  }
}
