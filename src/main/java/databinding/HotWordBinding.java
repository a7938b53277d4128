package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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

  protected HotWordBinding(Object _bindingComponent, View _root, View hotWordCard, View refreshButton, View loadingView) {
    super(_bindingComponent, _root, 0);
    this.hotWordCard = hotWordCard;
    this.refreshButton = refreshButton;
    this.loadingView = loadingView;
  }
}
