/*
 * Abstract ViewDataBinding subclass for its layout; the zero passed on means the binding observes
 * no fields at all.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * @noinspection ALL
 */
public abstract class DownloadProgressContentDialogBinding extends ViewDataBinding {
  protected DownloadProgressContentDialogBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
