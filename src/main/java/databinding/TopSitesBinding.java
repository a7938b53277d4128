/*
 * Abstract binding for the top-sites card: the card root and the RecyclerView that lists the
 * sites, both non-null and final.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @noinspection ALL
 */
public abstract class TopSitesBinding extends ViewDataBinding {
  @NonNull
  public final View topSitesCard;

  @NonNull
  public final RecyclerView topSitesList;

  protected TopSitesBinding(Object _bindingComponent, View _root, View topSitesCard, RecyclerView topSitesList) {
    // The 0 means no observed local fields.
    super(_bindingComponent, _root, 0);
    this.topSitesCard = topSitesCard;
    this.topSitesList = topSitesList;
  }
}
