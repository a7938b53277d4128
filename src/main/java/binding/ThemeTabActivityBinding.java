/*
 * Exposes the four views of a tab screen rooted in a LinearLayout: a ThemeFeedView, a
 * WallpaperFeedView, a ListView and a plain View. The public constructor maps them with
 * mapBindings into five slots keyed by sViewsWithIds. The private one casts and stores them,
 * clears the root tag and queues a rebind. No variables or observed fields exist, so the rebind
 * only resets mDirtyFlags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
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
public final class ThemeTabActivityBinding extends ViewDataBinding {
  @NonNull
  public final com.welrovan.theme.store.view.ThemeFeedView themeFeed;

  @NonNull
  public final com.welrovan.theme.store.view.WallpaperFeedView wallpaperFeed;

  @NonNull
  public final ListView groupList;

  @NonNull
  public final View storeSearch;

  /**
   * Slot 0 holds the root and the four ids fill slots 1 to 4, which is why mapBindings gets 5.
   */
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    final SparseIntArray views = new SparseIntArray();
    views.put(R.id.theme_feed, 1);
    views.put(R.id.wallpaper_feed, 2);
    views.put(R.id.group_list, 3);
    views.put(R.id.store_search, 4);
    sViewsWithIds = views;
  }

  public ThemeTabActivityBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ThemeTabActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0);
    // The layout must inflate these exact custom view classes under theme_feed and wallpaper_feed;
    // otherwise these casts throw ClassCastException.
    this.themeFeed = (com.welrovan.theme.store.view.ThemeFeedView) bindings[1];
    this.wallpaperFeed = (com.welrovan.theme.store.view.WallpaperFeedView) bindings[2];
    this.groupList = (ListView) bindings[3];
    this.storeSearch = (View) bindings[4];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Leaves hasPendingBindings true until the scheduled pass runs.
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
