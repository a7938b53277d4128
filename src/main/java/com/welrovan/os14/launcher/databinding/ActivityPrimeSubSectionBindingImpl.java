/*
 * Concrete binding for the sub-section screen. Its static table gives the close view and the four
 * included layouts fixed slots; mapBindings fills a six-slot array from the root, and
 * DataBindingUtil.bind turns each included root into its nested binding. The LinearLayout root's
 * tag is cleared, the root is tagged and everything is marked dirty. With no variables,
 * executeBindings only clears the dirty flag.
 */
package com.welrovan.os14.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public final class ActivityPrimeSubSectionBindingImpl extends ActivityPrimeSubSectionBinding {
  /**
   * Maps each view id to its slot in the bindings array: close goes to 1, and the included layouts
   * take 2 to 5.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with all bits set; the constructor's invalidateAll sets it to 1, and executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.close, 1);
    views.put(R.id.prime_sub_all, 2);
    views.put(R.id.prime_sub_unlock_feature, 3);
    views.put(R.id.prime_sub_unlock_theme, 4);
    views.put(R.id.prime_sub_remove_ad, 5);
    sViewsWithIds = views;
  }

  public ActivityPrimeSubSectionBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // Six slots: slot 0 is the root and slots 1 to 5 follow the table above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActivityPrimeSubSectionBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Each included view must carry a binding whose type matches its cast, or the cast throws.
    super(bindingComponent, root, (View) bindings[1], (ActivityPrimeSubSectionAllBinding) DataBindingUtil.bind((View) bindings[2]), (ActivityPrimeSubSectionUnlockFeatureBinding) DataBindingUtil.bind((View) bindings[3]), (ActivityPrimeSubSectionUnlockThemeBinding) DataBindingUtil.bind((View) bindings[4]), (ActivityPrimeSubSectionRemoveadBinding) DataBindingUtil.bind((View) bindings[5]));
    ((LinearLayout) bindings[0]).setTag(null);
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
