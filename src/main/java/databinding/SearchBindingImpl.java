/*
 * Concrete search binding. One mapBindings pass over the inflated tree returns a four-slot array,
 * and the private constructor casts the two text views and the card list out of it by the slot
 * numbers in sViewsWithIds. No variables or observed fields exist, so invalidateAll only marks the
 * binding dirty and executeBindings only clears that mark under the instance lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.search.R;

/**
 * @noinspection ALL
 */
public final class SearchBindingImpl extends SearchBinding {
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    // These slot numbers must match the casts in the private constructor: 1 and 2 are TextViews, 3
    // is the LinearLayout.
    views.put(R.id.search_back, 1);
    views.put(R.id.search_edit_cards, 2);
    views.put(R.id.search_cards, 3);
    sViewsWithIds = views;
  }

  public SearchBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private SearchBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[3]);
    // root is also slot 0 of bindings, so its layout tag is cleared here after mapBindings has
    // used it.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0;
    }
  }
}
