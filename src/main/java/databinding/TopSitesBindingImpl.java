/*
 * Concrete top-sites binding. mapBindings walks the inflated card once and returns two slots: the
 * root card in slot 0 and the list in slot 1, as sViewsWithIds places it. With no variables or
 * observed fields, a rebind only clears mDirtyFlags under the instance lock.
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
public final class TopSitesBindingImpl extends TopSitesBinding {
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    // Only the list needs an id entry; the card is the root and is found by its layout tag.
    views.put(R.id.top_sites_list, 1);
    sViewsWithIds = views;
  }

  public TopSitesBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private TopSitesBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, (View) bindings[0], (RecyclerView) bindings[1]);
    // topSitesCard is slot 0, the root; its layout tag is no longer needed once mapBindings has
    // run.
    this.topSitesCard.setTag(null);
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
