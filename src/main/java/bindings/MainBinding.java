/*
 * Abstract binding of the main layout: eight final view references set once by the constructor, in
 * the same argument order in which MainBindingImpl passes its slots 1 to 8.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @noinspection ALL
 */
public abstract class MainBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final View save;

  @NonNull
  public final FrameLayout widgetContainer;

  @NonNull
  public final View panel;

  @NonNull
  public final RecyclerView themeRv;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View progressLayout;

  @NonNull
  public final TextView progressText;

  protected MainBinding(Object _bindingComponent, View _root, View back, View save, FrameLayout widgetContainer, View panel, RecyclerView themeRv, View loadingView, View progressLayout, TextView progressText) {
    // 0 is the count of observed local fields, so this binding watches no observable objects.
    super(_bindingComponent, _root, 0);
    this.back = back;
    this.save = save;
    this.widgetContainer = widgetContainer;
    this.panel = panel;
    this.themeRv = themeRv;
    this.loadingView = loadingView;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
  }
}
