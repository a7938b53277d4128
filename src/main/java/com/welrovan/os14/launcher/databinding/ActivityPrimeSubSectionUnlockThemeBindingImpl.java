/*
 * Concrete binding that maps the single root view, exposes it as the primeSubUnlockTheme TextView,
 * tags the root and marks itself dirty. With no variables, setVariable accepts every id,
 * onFieldChange never reports a change, and executeBindings only clears the dirty flag.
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
public final class ActivityPrimeSubSectionUnlockThemeBindingImpl extends ActivityPrimeSubSectionUnlockThemeBinding {
  /**
   * Starts with all bits set; the constructor's invalidateAll sets it to 1, and executeBindings
   * sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public ActivityPrimeSubSectionUnlockThemeBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // One binding slot and no id table: slot 0 holds the root view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private ActivityPrimeSubSectionUnlockThemeBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // The root of the layout must be a TextView, or this cast throws.
    super(bindingComponent, root, (TextView) bindings[0]);
    this.primeSubUnlockTheme.setTag(null);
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
    // Reports every id as handled while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0;
    }
  }
}
