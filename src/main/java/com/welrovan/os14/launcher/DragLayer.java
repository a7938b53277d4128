package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The home screen's top layer (issue4 owns it); here only the type that
 * FlipWidgetItemEditLayoutBinding.inflate takes as its parent.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
