/*
 * Gives typed access to a back ImageView, a title TextView and a GridView under a LinearLayout
 * root. mapBindings fills a four-slot array in one walk of the tree: slot 0 is the root and slots
 * 1 to 3 follow sViewsWithIds. The private constructor casts each slot into its field. No
 * variables are bound, so a rebind only clears mDirtyFlags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;

/**
 * @noinspection ALL
 */
public final class WallpaperEachCategoryActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final GridView grid;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.back, 1);
    views.put(R.id.title, 2);
    views.put(R.id.grid, 3);
    sViewsWithIds = views;
  }

  public WallpaperEachCategoryActivityBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // The 4 must exceed the highest slot number, 3; null means there are no included layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private WallpaperEachCategoryActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0);
    this.back = (ImageView) bindings[1];
    this.title = (TextView) bindings[2];
    // A view of another type under back, title or grid, or a root that is not a LinearLayout,
    // throws ClassCastException during construction.
    this.grid = (GridView) bindings[3];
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
