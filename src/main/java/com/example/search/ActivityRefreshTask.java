/*
 * Runnable that, when run, passes its stored activity to SearchActivity.refreshHotWords.
 */
package com.example.search;

final class ActivityRefreshTask implements Runnable {
    final SearchActivity activity;

    ActivityRefreshTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity.refreshHotWords(this.activity);
    }
}
