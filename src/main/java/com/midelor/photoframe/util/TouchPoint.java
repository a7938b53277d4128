/*
 * Holds mutable per-finger state: the current and previous coordinates plus a moved flag.
 */
package com.midelor.photoframe.util;

/**
 * One finger on a MySurfaceView: where it is now and where it was at the move before.
 */
public class TouchPoint {
    public float x;
    public float y;
    public float prevX;
    public float prevY;
    public boolean moved;

    /**
     * The previous coordinates start at 0 and moved starts at false.
     */
    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
