/*
 * Abstract data-binding class for one app-list row, exposing its icon, name label and check box as
 * non-null view fields that LibApplistItemLayoutBindingImpl supplies.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class LibApplistItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final CheckBox checkBox;

  protected LibApplistItemLayoutBinding(Object _bindingComponent, View _root, ImageView appIcon, TextView appName, CheckBox checkBox) {
    // The 0 is the count of observed local fields, so no field listeners are set up.
    super(_bindingComponent, _root, 0);
    this.appIcon = appIcon;
    this.appName = appName;
    this.checkBox = checkBox;
  }
}
