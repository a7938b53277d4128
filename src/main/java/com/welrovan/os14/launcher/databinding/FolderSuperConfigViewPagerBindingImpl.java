/*
 * Binds a layout holding one ViewPager2 and no variables. The public constructor runs mapBindings
 * over the root into a one-slot array, then hands slot 0 to the parent, which keeps it as
 * viewPager; a rebind only clears the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigViewPagerBindingImpl extends FolderSuperConfigViewPagerBinding {
  private long mDirtyFlags = -1L;

  public FolderSuperConfigViewPagerBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // Delegating to this(...) lets the views be mapped before the parent constructor, which must
    // run first and needs the ViewPager2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }

  private FolderSuperConfigViewPagerBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 0 must hold the ViewPager2, or the cast fails.
    super(bindingComponent, root, (ViewPager2) bindings[0]);
    this.viewPager.setTag(null);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0;
    }
  }
}
