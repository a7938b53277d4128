/*
 * Serves as the home screen's root frame and routes gestures to a list of TouchControllers before
 * its children see them. Each touch down clears the previous claim. The first controller whose
 * onInterceptTouchEvent returns true becomes active, and the layer intercepts the rest of that
 * gesture. Gestures that reach the layer's own onTouchEvent, because no child took the down, are
 * offered to the controllers there too.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.util.TouchController;

/**
 * The home screen's root view; panels and overlays are added to it. Its touch controllers (the
 * side menu, the App Library) may take a gesture before its children.
 */
public class DragLayer extends FrameLayout {
    /**
     * Starts empty so touch handling works before setControllers. Array order sets priority, and
     * the first controller to claim a gesture wins.
     */
    private TouchController[] mControllers = {};
    /**
     * Holds the controller that claimed the current gesture, or null. It is cleared on each down.
     */
    private TouchController mActiveController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControllers(TouchController... controllers) {
        mControllers = controllers;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveController = null;
        }
        // Once this returns true, the child that held the gesture gets a cancel and later events
        // go to onTouchEvent.
        return findActiveController(ev);
    }

    private boolean findActiveController(MotionEvent ev) {
        if (mActiveController != null) {
            return true;
        }
        for (TouchController controller : mControllers) {
            if (controller.onInterceptTouchEvent(ev)) {
                mActiveController = controller;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture no child took comes here without onInterceptTouchEvent: ask the controllers.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && findActiveController(ev)) {
            // The down was already offered through onInterceptTouchEvent, so only later events are
            // passed on.
            return mActiveController.onTouchEvent(ev);
        }
        // Consuming the down is what makes the later events of an unclaimed gesture arrive here at
        // all.
        return true;
    }
}
