/*
 * Binds a grid section by scanning its LinearLayout root and two ID-mapped children into three
 * slots, then handing the image and the text to the superclass. After clearing the root tag and
 * registering itself on the root, it invalidates so that one rebind runs. That rebind has nothing
 * to set and only clears the flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigSectionGridBindingImpl extends FolderSuperConfigSectionGridBinding {
  /**
   * grid_iv goes to slot 1 and grid_tv to slot 2, while slot 0 holds the root.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.grid_iv, 1);
    views.put(R.id.grid_tv, 2);
    sViewsWithIds = views;
  }

  public FolderSuperConfigSectionGridBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Three slots: the root plus the two mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FolderSuperConfigSectionGridBindingImpl(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // bindings[0] is the root; it is cast to LinearLayout only to clear its tag and is not kept in
    // a field.
    super(bindingComponent, root, (ShapeableImageView) bindings[1], (TextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction or invalidateAll until executeBindings sets the flags to 0.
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
    // Reports every variable as set, although the layout declares none to store.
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
      // The only bind work is marking the binding clean.
      this.mDirtyFlags = 0;
    }
  }
}
