package com.example.search;

import app.support.ResultCallback;
import util.SearchUtils;

/**
 * Fetch callback for top sites. It caches a non-null, non-empty result in TopSites.txt, then posts
 * TopSitesLoadTask to the UI thread.
 */
final class TopSitesCallback implements ResultCallback {
    final SearchActivity activity;

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void back(String result) {
        if (result != null && !result.equals("")) {
            SearchUtils.saveFile(this.activity, result, "TopSites.txt");
        }

        // Posted even when nothing was saved, so any earlier TopSites.txt still gets displayed.
        this.activity.runOnUiThread(new TopSitesLoadTask(this));
    }
}
