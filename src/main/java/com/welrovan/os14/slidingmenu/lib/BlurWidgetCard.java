package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * A card of the side bar on the blurred widget base; its blurred slice follows it while the side
 * bar slides.
 */
public class BlurWidgetCard extends BlurConstraintLayoutWidget {
    public BlurWidgetCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                setTranslationX(getTranslationX());
            }
        });
    }
}
