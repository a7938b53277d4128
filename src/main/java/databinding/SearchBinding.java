package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class SearchBinding extends ViewDataBinding {
  protected SearchBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
