/*
 * Abstract base that exposes the favorite icon, like count and image frame of a wallpaper tile. A
 * subclass casts them out of its mapped bindings and passes them in, and the 0 tells
 * ViewDataBinding that no observed fields exist.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A liked wallpaper tile; wallpaper_feed_item_view binds it.
 */
public abstract class WallpaperItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final View imageFrame;

  protected WallpaperItemBinding(Object _bindingComponent, View _root, ImageView favoriteIcon, TextView likeCount, View imageFrame) {
    super(_bindingComponent, _root, 0);
    this.favoriteIcon = favoriteIcon;
    this.likeCount = likeCount;
    this.imageFrame = imageFrame;
  }
}
