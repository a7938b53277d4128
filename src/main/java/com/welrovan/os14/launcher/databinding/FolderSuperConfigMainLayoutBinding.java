/*
 * Holds typed references to the folder configuration screen's views: cancel and ok text views, a
 * RecyclerView of options and a preview LinearLayout, each set once by a subclass constructor.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @noinspection ALL
 */
public abstract class FolderSuperConfigMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView configRv;

  @NonNull
  public final TextView ok;

  @NonNull
  public final LinearLayout preview;

  protected FolderSuperConfigMainLayoutBinding(Object _bindingComponent, View _root,
      TextView cancel, RecyclerView configRv, TextView ok, LinearLayout preview) {
    // The zero count tells ViewDataBinding that no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.cancel = cancel;
    this.configRv = configRv;
    this.ok = ok;
    this.preview = preview;
  }
}
