package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @noinspection ALL
 */
public abstract class CardManagerBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar b;

  @NonNull
  public final RecyclerView a;

  protected CardManagerBinding(Object _bindingComponent, View _root, Toolbar b, RecyclerView a) {
    super(_bindingComponent, _root, 0);
    this.b = b;
    this.a = a;
  }
}
