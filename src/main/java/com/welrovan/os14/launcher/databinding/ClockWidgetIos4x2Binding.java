/*
 * Base binding that holds only its root view, with no named views, variables or observed fields.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class ClockWidgetIos4x2Binding extends ViewDataBinding {
  protected ClockWidgetIos4x2Binding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
