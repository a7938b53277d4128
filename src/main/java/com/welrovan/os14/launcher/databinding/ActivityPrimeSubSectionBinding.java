/*
 * Base binding for a screen holding a close view and four included sub-section layouts. Each
 * included layout is exposed as its own binding object rather than as a raw view, so callers reach
 * their text views through those nested bindings.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class ActivityPrimeSubSectionBinding extends ViewDataBinding {
  @NonNull
  public final View close;

  @NonNull
  public final ActivityPrimeSubSectionAllBinding primeSubAll;

  @NonNull
  public final ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature;

  @NonNull
  public final ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme;

  @NonNull
  public final ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd;

  /**
   * The nested bindings are passed in already built; this constructor only stores them, with no
   * observed fields.
   */
  protected ActivityPrimeSubSectionBinding(Object _bindingComponent, View _root, View close, ActivityPrimeSubSectionAllBinding primeSubAll, ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature, ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme, ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd) {
    super(_bindingComponent, _root, 0);
    this.close = close;
    this.primeSubAll = primeSubAll;
    this.primeSubUnlockFeature = primeSubUnlockFeature;
    this.primeSubUnlockTheme = primeSubUnlockTheme;
    this.primeSubRemoveAd = primeSubRemoveAd;
  }
}
