/*
 * Runs a state machine over a touch stream: IDLE until a move passes the slop in an allowed
 * direction, DRAGGING while the listener gets distances and filtered velocity, SETTLING after up
 * or cancel, and IDLE again only through finishedScrolling. Directions and mListener must be set
 * before moves arrive, since no direction flags means no drag and the listener is called directly.
 */
package com.welrovan.os14.launcher.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells a horizontal pull apart from other touches and reports it as a drag: start, the distance
 * and velocity (px per ms) on each move, and the end with whether it was a fling.
 */
public class HorizontalPullDetector {
    /** The pull that opens: the finger moves left. */
    public static final int DIRECTION_LEFT = 1;
    /** The pull that closes: the finger moves right. */
    public static final int DIRECTION_RIGHT = 2;

    /**
     * Fling threshold on the filtered speed: above 1 px per ms, that is 1000 px per second.
     */
    private static final float FLING_VELOCITY_PX_MS = 1f;
    /**
     * Time constant of the velocity filter. Example: with events 16 ms apart a new sample weighs
     * 16 / (80 + 16), one sixth.
     */
    private static final float VELOCITY_DAMPENING_MS = 80f;

    private enum State { IDLE, DRAGGING, SETTLING }

    public Listener mListener;
    private State mState = State.IDLE;
    private final float mTouchSlop;
    private int mDirections;
    /**
     * When true, a touch down during SETTLING catches the motion at once, without waiting for the
     * slop.
     */
    private boolean mIgnoreSlopWhenSettling;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private long mLastEventTime;
    private float mVelocity;
    private float mDisplacementX;
    /**
     * Slop removed from reported distances so a drag starts near zero. Example: slop 24, a start
     * at -30 reports -6.
     */
    private float mSubtractDisplacement;

    public HorizontalPullDetector(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDetectableScrollConditions(int directionFlags, boolean ignoreSlop) {
        mDirections = directionFlags;
        mIgnoreSlopWhenSettling = ignoreSlop;
    }

    public boolean isIdleState() {
        return mState == State.IDLE;
    }

    public boolean isSettlingState() {
        return mState == State.SETTLING;
    }

    public boolean isDraggingOrSettling() {
        return mState != State.IDLE;
    }

    /**
     * The only way back to IDLE; until it is called, later drags begin with onDragStart(false).
     */
    public void finishedScrolling() {
        mState = State.IDLE;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mLastEventTime = ev.getEventTime();
                mVelocity = 0;
                mDisplacementX = 0;
                if (mState == State.SETTLING && mIgnoreSlopWhenSettling) {
                    startDrag(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mDisplacementX = ev.getX() - mDownX;
                // At least 1 ms, so events with the same time cannot divide by zero.
                long dt = Math.max(1, ev.getEventTime() - mLastEventTime);
                float velocity = (ev.getX() - mLastX) / dt;
                // A low-pass filter keeps one uneven event from deciding the fling.
                mVelocity += (velocity - mVelocity) * dt / (VELOCITY_DAMPENING_MS + dt);
                mLastX = ev.getX();
                mLastEventTime = ev.getEventTime();
                if (mState != State.DRAGGING && shouldScrollStart(ev)) {
                    startDrag(mState == State.IDLE);
                }
                if (mState == State.DRAGGING) {
                    mListener.onDrag(mDisplacementX - mSubtractDisplacement, mVelocity);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == State.DRAGGING) {
                    mState = State.SETTLING;
                    mListener.onDragEnd(mVelocity, Math.abs(mVelocity) > FLING_VELOCITY_PX_MS);
                }
                break;
        }
        // Every event is consumed, whatever the state.
        return true;
    }

    private boolean shouldScrollStart(MotionEvent ev) {
        // Horizontal distance must reach both the vertical distance and the slop. Example: slop
        // 24, dx -30, dy 10 needs 24 and passes, then LEFT must be allowed since dx is negative.
        if (Math.abs(mDisplacementX) < Math.max(Math.abs(ev.getY() - mDownY), mTouchSlop)) {
            return false;
        }
        return ((mDirections & DIRECTION_LEFT) != 0 && mDisplacementX < 0)
                || ((mDirections & DIRECTION_RIGHT) != 0 && mDisplacementX > 0);
    }

    private void startDrag(boolean start) {
        // Catching a settle with slop ignored subtracts nothing; otherwise the slop is taken off
        // in the drag's direction.
        mSubtractDisplacement = mState == State.SETTLING && mIgnoreSlopWhenSettling ? 0
                : Math.signum(mDisplacementX) * mTouchSlop;
        mState = State.DRAGGING;
        mListener.onDragStart(start);
    }

    public interface Listener {
        void onDragStart(boolean start);

        boolean onDrag(float displacementX, float velocityX);

        void onDragEnd(float velocityX, boolean fling);
    }
}
