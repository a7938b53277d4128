package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that holds one of the launcher's own widgets on the home screen.
 */
public class LauncherKKWidgetHostView extends FrameLayout {
    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the cells given to the widget change size.
     */
    public void updateAppWidgetSize(Object newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
    }
}
