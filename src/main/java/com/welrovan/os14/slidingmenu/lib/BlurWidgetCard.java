/*
 * A BlurConstraintLayoutWidget that registers a ScrollChangedListener with its view tree when
 * created, so every window scroll refreshes its blur position.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A card of the side bar on the blurred widget base; its blurred slice follows it while the side
 * bar slides.
 */
public class BlurWidgetCard extends BlurConstraintLayoutWidget {
    public BlurWidgetCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this));
    }
}
