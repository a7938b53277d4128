/*
 * Fills the folder configuration screen's binding by scanning the root once for its tagged and
 * ID-mapped views, then casting the slots into the superclass fields. After the scan it clears the
 * root tag, registers the binding on the root and invalidates, which schedules a first
 * executeBindings. With no variables, that call only resets the dirty flags.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public final class FolderSuperConfigMainLayoutBindingImpl extends FolderSuperConfigMainLayoutBinding {
  /**
   * Slot number for each view ID; bottom_bar takes slot 3, between the list and the two buttons.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.preview, 1);
    views.put(R.id.config_rv, 2);
    views.put(R.id.bottom_bar, 3);
    views.put(R.id.cancel, 4);
    views.put(R.id.ok, 5);
    sViewsWithIds = views;
  }

  public FolderSuperConfigMainLayoutBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Six slots: the root ConstraintLayout at 0 and five ID-mapped views at 1 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FolderSuperConfigMainLayoutBindingImpl(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // Arguments follow the superclass order cancel, configRv, ok, preview, so the slots read 4, 2,
    // 5, 1 rather than counting up.
    super(bindingComponent, root, (TextView) bindings[4], (RecyclerView) bindings[2], (TextView) bindings[5], (LinearLayout) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero means invalidated but not yet executed, and the initial -1 counts as well.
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
    // Returns true for any ID without keeping the value.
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
      // Clearing the flags is the whole bind step for this layout.
      this.mDirtyFlags = 0;
    }
  }
}
