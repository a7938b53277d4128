/*
 * Runnable that refresh() posts with a 500 ms delay to fill the pages after the first one through
 * populatePages.
 */
package com.welrovan.select.activities;

final class PageFillRunnable implements Runnable {
    final SelectAppsActivity activity;

    PageFillRunnable(SelectAppsActivity selectAppsActivity) {
        this.activity = selectAppsActivity;
    }

    @Override
    public final void run() {
        SelectAppsActivity.populatePages(this.activity);
    }
}
