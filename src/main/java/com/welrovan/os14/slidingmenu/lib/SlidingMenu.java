/*
 * Keeps its one child, the menu, at the left and moves it by scrolling this layout: scrollX equal
 * to the menu width hides the menu, and 0 shows all of it. Touches arrive through TouchController.
 * onInterceptTouchEvent records the down point and claims the gesture once it turns into a
 * horizontal drag. onTouchEvent then follows the finger and, on release, settles the menu open or
 * closed.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.util.TouchController;

/**
 * Holds the side menu at its left edge and scrolls it in and out: a swipe to the right on the
 * screen under it opens it, a swipe to the left or a tap beside the open menu closes it. Its
 * parent passes it the touches as a TouchController.
 */
public class SlidingMenu extends FrameLayout implements TouchController {
    private final View mMenu;
    private final int mTouchSlop;
    private boolean mSlidingEnabled = true;
    /**
     * Set when settling starts, so during the animation it already holds the target state.
     */
    private boolean mOpen;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    /**
     * The scroll at the down event, so a drag is measured from where the menu was.
     */
    private int mStartScroll;

    public SlidingMenu(Context context, View menu, int menuWidth) {
        super(context);
        mMenu = menu;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(menu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
        scrollTo(menuWidth, 0);
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mOpen;
    }

    public void showContent() {
        settle(false);
    }

    private void settle(boolean open) {
        mOpen = open;
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), open ? 0 : mMenu.getLayoutParams().width)
                .setDuration(250).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartScroll = getScrollX();
                mDragging = false;
                // A tap beside the open menu closes it.
                return mOpen && ev.getX() > mMenu.getLayoutParams().width;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The drag is claimed only past the touch slop, only when it is more horizontal
                // than vertical, and only toward the other state: rightward when closed, leftward
                // when open.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && (mOpen ? dx < 0 : dx > 0)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = mMenu.getLayoutParams().width;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // A 300 px menu, closed at 300 and dragged 120 px right, scrolls to 180; the
                    // result always stays between 0 and the width.
                    scrollTo((int) Math.max(0, Math.min(width, mStartScroll - (ev.getX() - mDownX))), 0);
                }
                return true;
            // With a 300 px menu, a release at 180 closes it and a release at 100 opens it; a
            // release without a drag, such as a tap beside the open menu, always closes it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag the menu opens when more than half of it shows.
                settle(mDragging && getScrollX() < width / 2);
                mDragging = false;
                return true;
            case MotionEvent.ACTION_DOWN:
                // Closed, it lets the screen under it have the touch.
                return mOpen;
            default:
                return true;
        }
    }
}
