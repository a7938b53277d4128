/*
 * Implements the surface view's draw callbacks with both methods left empty, so finished draws
 * notify nothing.
 */
package com.midelor.photoframe;

import com.midelor.photoframe.util.MySurfaceView;

final class BlankSurfaceListener implements MySurfaceView.DrawListener {

    BlankSurfaceListener() {
    }

    @Override
    public final void onDrawStarted() {
    }

    @Override
    public final void onDrawFinished() {
    }
}
