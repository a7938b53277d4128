/*
 * Data binding for a layout inflated as an array of root views. It finds the progress bar and the
 * image by id across all roots, uses the first root as the binding's root, and tags every root. It
 * has no variables, and executeBindings only clears the dirty flag set by invalidateAll.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;

/**
 * @noinspection ALL
 */
public final class LayoutWpPreviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ImageView image;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.progress_view, 1);
    views.put(R.id.image, 2);
    sViewsWithIds = views;
  }

  public LayoutWpPreviewItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View[] root) {
    // Ids are looked up across every view in the root array, not only the first.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private LayoutWpPreviewItemBinding(final DataBindingComponent bindingComponent, final View[] root, final Object[] bindings) {
    super(bindingComponent, root[0], 0);
    this.progressView = (ProgressBar) bindings[1];
    this.image = (ImageView) bindings[2];
    ((FrameLayout) bindings[0]).setTag(null);
    // The array overload tags each root view with this binding, not just the first.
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
