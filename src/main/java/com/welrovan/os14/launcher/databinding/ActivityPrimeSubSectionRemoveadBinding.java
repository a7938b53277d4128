/*
 * Base binding for a layout whose root is a single TextView, exposed as primeSubRemoveAd; it
 * declares no variables or observed fields.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class ActivityPrimeSubSectionRemoveadBinding extends ViewDataBinding {
  @NonNull
  public final TextView primeSubRemoveAd;

  protected ActivityPrimeSubSectionRemoveadBinding(Object _bindingComponent, View _root, TextView primeSubRemoveAd) {
    super(_bindingComponent, _root, 0);
    this.primeSubRemoveAd = primeSubRemoveAd;
  }
}
