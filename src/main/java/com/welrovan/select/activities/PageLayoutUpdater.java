/*
 * Runnable that refresh() posts once it has built the pages. It reapplies the activity's current
 * rows and columns and the given cell size to each of the first pageCount children of the paged
 * view, skipping missing children, and then requests a new layout.
 */
package com.welrovan.select.activities;

import com.welrovan.select.view.PageLayout;

final class PageLayoutUpdater implements Runnable {
    final int pageCount;
    final SelectAppsActivity activity;
    final int cellWidth;
    final int cellHeight;

    PageLayoutUpdater(SelectAppsActivity selectAppsActivity, int pageCount, int cellWidth, int cellHeight) {
        this.activity = selectAppsActivity;
        this.pageCount = pageCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.pageCount; i++) {
            PageLayout page = (PageLayout) this.activity.pagedView.getChildAt(i);
            if (page != null) {
                page.setGrid(SelectAppsActivity.getRows(this.activity), SelectAppsActivity.getColumns(this.activity), this.cellWidth, this.cellHeight);
            }
        }
        this.activity.pagedView.requestLayout();
    }
}
