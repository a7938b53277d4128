/*
 * Binds the flip-widget edit layout to its typed fields by finding the views once at construction
 * and tracking pending work in a dirty-flag word. The public constructor scans the root with
 * mapBindings, and the private one casts the resulting slots into the superclass fields. It then
 * clears the root's tag, attaches the binding to the root and schedules a first rebind. Because
 * the layout has no variables, executeBindings only clears the flags, and hasPendingBindings
 * reports whether that has happened since the last invalidation.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public final class FlipWidgetItemEditLayoutBindingImpl extends FlipWidgetItemEditLayoutBinding {
  /**
   * Maps each swatch view ID to its slot in the bindings array; slot 0 is left for the tagged
   * root.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.widget_config_color_item1, 1);
    views.put(R.id.widget_config_color_item2, 2);
    views.put(R.id.widget_config_color_item3, 3);
    views.put(R.id.widget_config_color_item4, 4);
    views.put(R.id.widget_config_color_item5, 5);
    views.put(R.id.widget_config_color_item6, 6);
    views.put(R.id.widget_config_color_item7, 7);
    sViewsWithIds = views;
  }

  public FlipWidgetItemEditLayoutBindingImpl(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Eight slots: the root at 0 and the seven swatches at 1 to 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FlipWidgetItemEditLayoutBindingImpl(final DataBindingComponent bindingComponent,
      final View root, final Object[] bindings) {
    // Example: bindings[1] holds the view with ID widget_config_color_item1, as set in the static
    // map, and bindings[0], the root, becomes widgetConfigColorLayout.
    super(bindingComponent, root, (ShapeableImageView) bindings[1], (ShapeableImageView) bindings[2], (ShapeableImageView) bindings[3], (ShapeableImageView) bindings[4], (ShapeableImageView) bindings[5], (ShapeableImageView) bindings[6], (ShapeableImageView) bindings[7], (ConstraintLayout) bindings[0]);
    // Clears the tag that mapBindings read to find the root, so it has to run after the scan.
    this.widgetConfigColorLayout.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and requests a rebind, so the initial executeBindings gets scheduled.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, including the initial -1.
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
    // Accepts every variable ID and discards the value, since nothing in this binding reads it.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    // No observable fields are registered, so no field change can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so executing only marks the binding clean; hasPendingBindings
      // then stays false until the next invalidateAll.
      this.mDirtyFlags = 0;
    }
  }
}
