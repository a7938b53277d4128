/*
 * Abstract base that lets callers reach the like-count text and favorite icon through this type. A
 * subclass such as ThemeLatestViewItemBinding passes both views in from its mapped bindings and
 * declares 0 observed fields.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A liked theme or live wallpaper tile; theme_latest_view_item binds it.
 */
public abstract class ThemeItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView favoriteIcon;

  protected ThemeItemBinding(Object _bindingComponent, View _root, TextView likeCount, ImageView favoriteIcon) {
    super(_bindingComponent, _root, 0);
    this.likeCount = likeCount;
    this.favoriteIcon = favoriteIcon;
  }
}
