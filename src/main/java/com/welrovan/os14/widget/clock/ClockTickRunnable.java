/*
 * Re-posts itself every second on the clock view and, while both are set, posts the view's
 * rotation updater to its UI handler.
 */
package com.welrovan.os14.widget.clock;

final class ClockTickRunnable implements Runnable {
    final ClockView clockView;

    ClockTickRunnable(ClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public final void run() {
        if (!(clockView.rotationUpdater == null || clockView.uiHandler == null)) {
            clockView.uiHandler.post(clockView.rotationUpdater);
        }
        try {
            clockView.postDelayed(this, 1000L);
        } catch (Exception e) {
        }
    }
}
