/*
 * Abstract binding of the item layout: two final view references, an image and a check view, set
 * once by the constructor that ItemBindingImpl calls with its mapped slots.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final View check;

  protected ItemBinding(Object _bindingComponent, View _root, ImageView iv, View check) {
    super(_bindingComponent, _root, 0);
    this.iv = iv;
    this.check = check;
  }
}
