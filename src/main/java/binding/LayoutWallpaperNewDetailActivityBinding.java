/*
 * Data binding for a layout that exposes two views found by id, the pager and the set button, and
 * has no variables. The constructor maps the root's view tree into a slot array, keeps slots 1 and
 * 2 as public fields, then marks everything dirty so a first rebind is scheduled. executeBindings
 * only clears that flag.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;

/**
 * @noinspection ALL
 */
public final class LayoutWallpaperNewDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  @NonNull
  public final com.tortadex.views.DownloadProgressButton setButton;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, which is why
    // mapBindings is told there are 3 slots.
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.pager, 1);
    views.put(R.id.set_button, 2);
    sViewsWithIds = views;
  }

  public LayoutWallpaperNewDetailActivityBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    // mapBindings fills the slots from the view tree before the private constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private LayoutWallpaperNewDetailActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0);
    this.pager = (androidx.viewpager.widget.ViewPager) bindings[1];
    this.setButton = (com.tortadex.views.DownloadProgressButton) bindings[2];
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
