/*
 * Splits a gesture in two: onInterceptTouchEvent decides whether to claim it, then onTouchEvent
 * receives the events that follow.
 */
package com.welrovan.os14.launcher.util;

import android.view.MotionEvent;

/**
 * A gesture handler that the home screen's root view asks before its children get a touch.
 */
public interface TouchController {
    /** True to take the rest of this gesture. */
    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);
}
