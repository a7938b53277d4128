/*
 * Concrete hot word binding. mapBindings fills four slots from the root, and slot 0, which is not
 * in the id map, becomes hotWordCard, while slots 1 to 3 hold the refresh button, loading view and
 * list by id. With no variables, the dirty flags only track a pending rebind, set by invalidateAll
 * and cleared by executeBindings.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

/**
 * @noinspection ALL
 */
public final class HotWordBindingImpl extends HotWordBinding {
  private static final SparseIntArray sViewsWithIds;

  /**
   * The flags start at -1, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.refresh_button, 1);
    views.put(R.id.loading_view, 2);
    views.put(R.id.hot_word_list, 3);
    sViewsWithIds = views;
  }

  public HotWordBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private HotWordBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (View) bindings[0], (View) bindings[1], (View) bindings[2], (RecyclerView) bindings[3]);
    this.hotWordCard.setTag(null);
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
