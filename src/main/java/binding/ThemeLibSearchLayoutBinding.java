/*
 * Exposes the views of a search screen rooted in a LinearLayout: an EditText, a ListView, and
 * three views typed as plain View (clear, default content, back), so any widget type satisfies
 * those three. mapBindings collects six slots keyed by sViewsWithIds, and the private constructor
 * assigns them. With no variables or observed fields, a rebind only clears mDirtyFlags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.R;

/**
 * @noinspection ALL
 */
public final class ThemeLibSearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final View clearButton;

  @NonNull
  public final View defaultContent;

  @NonNull
  public final ListView results;

  @NonNull
  public final View back;

  /**
   * Slot 0 is reserved for the root, so the five ids use slots 1 to 5 and mapBindings is asked for
   * 6.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.search_input, 1);
    views.put(R.id.clear_button, 2);
    views.put(R.id.default_content, 3);
    views.put(R.id.results, 4);
    views.put(R.id.back, 5);
    sViewsWithIds = views;
  }

  public ThemeLibSearchLayoutBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ThemeLibSearchLayoutBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0);
    this.searchInput = (EditText) bindings[1];
    // The plain View casts cannot fail for any view; only the searchInput, results and root casts
    // can throw ClassCastException on a type mismatch.
    this.clearButton = (View) bindings[2];
    this.defaultContent = (View) bindings[3];
    this.results = (ListView) bindings[4];
    this.back = (View) bindings[5];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Queues the first pass; hasPendingBindings is true until it runs.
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
