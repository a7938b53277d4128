/*
 * Abstract binding for the card manager layout, holding its toolbar and card list and no bound
 * variables.
 */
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
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView cardList;

  protected CardManagerBinding(Object _bindingComponent, View _root, Toolbar toolbar, RecyclerView cardList) {
    // The zero means this binding observes no fields.
    super(_bindingComponent, _root, 0);
    this.toolbar = toolbar;
    this.cardList = cardList;
  }
}
