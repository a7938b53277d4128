package toolboxbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A toolbox wallpaper label; toolbox_wallpaper_item binds it.
 */
public abstract class ToolboxWallpaperTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected ToolboxWallpaperTextBinding(Object _bindingComponent, View _root, TextView label) {
    super(_bindingComponent, _root, 0);
    this.label = label;
  }
}
