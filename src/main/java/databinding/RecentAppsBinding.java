/*
 * Abstract binding for a layout with no exposed child views; only the root is kept.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class RecentAppsBinding extends ViewDataBinding {
  protected RecentAppsBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
