/*
 * Binding that holds only a dirty-flag word: construction tags the root and invalidates, a rebind
 * clears the flags, and nothing but another invalidateAll marks it dirty again.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * @noinspection ALL
 */
public final class FlipWidgetAddBindingImpl extends FlipWidgetAddBinding {
  /**
   * All bits set at start; invalidateAll narrows this to 1 and executeBindings to 0.
   */
  private long mDirtyFlags = -1L;

  public FlipWidgetAddBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0;
    }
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
    return true;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observable fields are tracked, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0;
    }
  }
}
