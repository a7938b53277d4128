/*
 * Connects the main layout's eight views to MainBinding without data: the constructor collects
 * them by id into slots 1 to 8 of a nine-slot array, clears the root's layout tag, stores this
 * binding as the root's tag and schedules a rebind. The dirty flags then only report whether that
 * rebind is still pending.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnorio.lib.framewidget.R;

/**
 * @noinspection ALL
 */
public final class MainBindingImpl extends MainBinding {
  /**
   * The slot numbers here must match the argument positions at the super call, e.g. theme_rv is
   * slot 5, the RecyclerView argument.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.back, 1);
    views.put(R.id.save, 2);
    views.put(R.id.widget_container, 3);
    views.put(R.id.panel, 4);
    views.put(R.id.theme_rv, 5);
    views.put(R.id.loading_view, 6);
    views.put(R.id.progress_layout, 7);
    views.put(R.id.progress_text, 8);
    sViewsWithIds = views;
  }

  public MainBindingImpl(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private MainBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Each slot is cast to its field's type, so a view of another type, or a root that is not a
    // FrameLayout, throws ClassCastException.
    super(bindingComponent, root, (View) bindings[1], (View) bindings[2], (FrameLayout) bindings[3], (View) bindings[4], (RecyclerView) bindings[5], (View) bindings[6], (View) bindings[7], (TextView) bindings[8]);
    ((FrameLayout) bindings[0]).setTag(null);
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
    // Returns true for any id and keeps nothing, so no variable reaches the views.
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
