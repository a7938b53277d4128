/*
 * Another draw listener whose start and finish callbacks do nothing when the surface view calls
 * them.
 */
package com.midelor.photoframe;

import com.midelor.photoframe.util.MySurfaceView;

final class IdleSurfaceListener implements MySurfaceView.DrawListener {

    @Override
    public final void onDrawFinished() {
    }

    @Override
    public final void onDrawStarted() {
    }
}
