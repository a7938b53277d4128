/*
 * Wraps each of the launcher's own widgets so that a hold anywhere on it counts as its long click,
 * even when children consume the touch. dispatchTouchEvent feeds every event to the long-press
 * detector, whose callback runs performLongClick and sets mHasPerformedLongPress; from then on the
 * rest of the gesture reaches the children only as cancels. A child disallowing interception drops
 * the pending hold.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.touch.TouchLongPressDetector;

/**
 * The view that holds one of the launcher's own widgets on the home screen. It watches every
 * touch before the widget's children get it, so a hold anywhere on the widget is its long click
 * whatever the children do with the touch; taps and swipes stay the children's.
 */
public class LauncherKKWidgetHostView extends FrameLayout {
    /**
     * Cleared on each ACTION_DOWN; true only after a long-click listener on this view accepted the
     * hold.
     */
    private boolean mHasPerformedLongPress;
    private final TouchLongPressDetector mLongPressDetector = new TouchLongPressDetector(this, new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // performLongClick returns whether a listener handled it; Workspace sets one that
            // edits the widget, and with none the touch keeps going to the children.
            mHasPerformedLongPress = performLongClick();
            return mHasPerformedLongPress;
        }
    });

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once a hold has opened the widget's settings, the rest of the touch reaches the children
     * as a cancel, so the hold is not also their tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mHasPerformedLongPress = false;
        }
        mLongPressDetector.handleTouchEvent(ev);
        if (!mHasPerformedLongPress) {
            return super.dispatchTouchEvent(ev);
        }
        // A copy is sent so the caller's event stays unchanged; the copy is recycled right after.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /** A child that takes the gesture for itself (a list that starts scrolling) makes it no hold. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            mLongPressDetector.cancelPendingCheck();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Told when the cells given to the widget change size.
     */
    public void updateAppWidgetSize(Object newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
    }
}
