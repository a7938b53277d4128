/*
 * Abstract binding for the search layout, holding its back and edit-cards text views and the card
 * container as non-null fields set once in the constructor.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class SearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView searchBack;

  @NonNull
  public final TextView searchEditCards;

  @NonNull
  public final LinearLayout searchCards;

  protected SearchBinding(Object _bindingComponent, View _root, TextView searchBack, TextView searchEditCards,
      LinearLayout searchCards) {
    // The 0 means no observed local fields.
    super(_bindingComponent, _root, 0);
    this.searchBack = searchBack;
    this.searchEditCards = searchEditCards;
    this.searchCards = searchCards;
  }
}
