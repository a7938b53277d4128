/*
 * Concrete card manager binding. The static map assigns the toolbar and card list to slots 1 and 2
 * of the array that mapBindings fills from the root, and slot 0 is the root LinearLayout. With no
 * variables, the dirty flags only record whether a rebind is pending: invalidateAll sets them and
 * requests a rebind, and executeBindings clears them.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * @noinspection ALL
 */
public final class CardManagerBindingImpl extends CardManagerBinding {
  private static final SparseIntArray sViewsWithIds;

  /**
   * The flags start at -1, with every bit set, so hasPendingBindings is true until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.toolbar, 1);
    views.put(R.id.card_list, 2);
    sViewsWithIds = views;
  }

  public CardManagerBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private CardManagerBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (Toolbar) bindings[1], (RecyclerView) bindings[2]);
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
    // No variables exist, so every id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No fields are observed, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0;
    }
  }
}
