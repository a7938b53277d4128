/*
 * Holds the theme item layout's label for its subclass, which finds the TextView and passes it in.
 * The super call declares no observed fields.
 */
package toolboxbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A toolbox theme label; toolbox_theme_item binds it.
 */
public abstract class ToolboxThemeTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected ToolboxThemeTextBinding(Object _bindingComponent, View _root, TextView label) {
    super(_bindingComponent, _root, 0);
    this.label = label;
  }
}
