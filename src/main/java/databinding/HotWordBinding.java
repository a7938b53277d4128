/*
 * Abstract binding for the hot word card, holding the card itself, the refresh button, the loading
 * view and the word list, with no bound variables.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @noinspection ALL
 */
public abstract class HotWordBinding extends ViewDataBinding {
  @NonNull
  public final View hotWordCard;

  @NonNull
  public final View refreshButton;

  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView hotWordList;

  /**
   * The zero means this binding observes no fields.
   */
  protected HotWordBinding(Object _bindingComponent, View _root, View hotWordCard, View refreshButton, View loadingView, RecyclerView hotWordList) {
    super(_bindingComponent, _root, 0);
    this.hotWordCard = hotWordCard;
    this.refreshButton = refreshButton;
    this.loadingView = loadingView;
    this.hotWordList = hotWordList;
  }
}
