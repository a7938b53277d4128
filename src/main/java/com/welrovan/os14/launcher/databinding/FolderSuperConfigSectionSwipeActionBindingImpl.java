/*
 * Binds the swipe-action section, whose root is the RadioGroup itself. The constructor scans three
 * slots and keeps slot 0 as actionGroup. It then clears that view's tag, registers the binding on
 * the root and invalidates. The executeBindings that follows only resets the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigSectionSwipeActionBindingImpl extends FolderSuperConfigSectionSwipeActionBinding {
  /**
   * open_gesture and no_gesture take slots 1 and 2 of the scan.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.open_gesture, 1);
    views.put(R.id.no_gesture, 2);
    sViewsWithIds = views;
  }

  public FolderSuperConfigSectionSwipeActionBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Only slot 0, the root, reaches a field, and the root must be a RadioGroup or the cast
    // throws.
    super(bindingComponent, root, (RadioGroup) ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds)[0]);
    // actionGroup is the root, so this clears the tag that the scan read.
    this.actionGroup.setTag(null);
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
      // Clearing the flags ends the bind, and hasPendingBindings then returns false.
      this.mDirtyFlags = 0;
    }
  }
}
