package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class TopSitesBinding extends ViewDataBinding {
  @NonNull
  public final View topSitesCard;

  protected TopSitesBinding(Object _bindingComponent, View _root, View topSitesCard) {
    super(_bindingComponent, _root, 0);
    this.topSitesCard = topSitesCard;
  }
}
