/*
 * Holds typed references to the views of the flip-widget edit layout: seven ShapeableImageView
 * color swatches and the ConstraintLayout that contains them. A concrete subclass fills the fields
 * from the inflated view tree through the protected constructor. The static inflate builds that
 * tree from the layout resource. The binding declares no variables and no observed fields, so it
 * serves only as a holder for these views.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.os14.launcher.R;

/**
 * @noinspection ALL
 */
public abstract class FlipWidgetItemEditLayoutBinding extends ViewDataBinding {
  /**
   * First of seven swatch fields, numbered 1 to 7 in the same order as the constructor parameters;
   * each is final and assigned only in the constructor.
   */
  @NonNull
  public final ShapeableImageView widgetConfigColorItem1;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem2;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem3;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem4;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem5;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem6;

  @NonNull
  public final ShapeableImageView widgetConfigColorItem7;

  /**
   * Container of the swatches; the implementation fills it with the root view of the layout.
   */
  @NonNull
  public final ConstraintLayout widgetConfigColorLayout;

  /**
   * Arguments must arrive as swatches 1 to 7 followed by the container; a swapped pair would still
   * compile but would point fields at the wrong views.
   */
  protected FlipWidgetItemEditLayoutBinding(Object _bindingComponent, View _root,
      ShapeableImageView widgetConfigColorItem1, ShapeableImageView widgetConfigColorItem2,
      ShapeableImageView widgetConfigColorItem3, ShapeableImageView widgetConfigColorItem4,
      ShapeableImageView widgetConfigColorItem5, ShapeableImageView widgetConfigColorItem6,
      ShapeableImageView widgetConfigColorItem7, ConstraintLayout widgetConfigColorLayout) {
    // The zero tells ViewDataBinding there are no observable fields to watch, which matches the
    // empty bind step of the implementation.
    super(_bindingComponent, _root, 0);
    this.widgetConfigColorItem1 = widgetConfigColorItem1;
    this.widgetConfigColorItem2 = widgetConfigColorItem2;
    this.widgetConfigColorItem3 = widgetConfigColorItem3;
    this.widgetConfigColorItem4 = widgetConfigColorItem4;
    this.widgetConfigColorItem5 = widgetConfigColorItem5;
    this.widgetConfigColorItem6 = widgetConfigColorItem6;
    this.widgetConfigColorItem7 = widgetConfigColorItem7;
    this.widgetConfigColorLayout = widgetConfigColorLayout;
  }

  /**
   * Inflates with attachToParent false, so the caller must add the root to the parent, which only
   * supplies layout params.
   */
  @NonNull
  public static FlipWidgetItemEditLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent) {
    // The binding component comes from DataBindingUtil's process-wide default, and the
    // data-binding mapper for this layout resource picks the concrete binding class.
    return ViewDataBinding.<FlipWidgetItemEditLayoutBinding>inflateInternal(inflater, R.layout.flip_widget_item_edit_layout, parent, false, DataBindingUtil.getDefaultComponent());
  }
}
