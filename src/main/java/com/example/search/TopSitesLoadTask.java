package com.example.search;

import android.text.TextUtils;
import android.view.View;

import support.DataParser;
import util.SearchUtils;

/**
 * Runs on the UI thread after a top-sites fetch. It reads TopSites.txt, parses it into the
 * activity's top-site list and pushes that list to the adapter, or hides the card when the file is
 * empty.
 */
final class TopSitesLoadTask implements Runnable {
    final TopSitesCallback callback;

    TopSitesLoadTask(TopSitesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        TopSitesCallback topSitesCallback = this.callback;
        String content = SearchUtils.readFile(topSitesCallback.activity, "TopSites.txt");
        if (!TextUtils.isEmpty(content)) {
            SearchActivity.getTopSitesBinding(topSitesCallback.activity).topSitesCard.setVisibility(View.VISIBLE);
            SearchActivity.setTopSites(topSitesCallback.activity, DataParser.parseTopSites(content));
            // setData must come before notifyDataSetChanged so the rebind reads the newly parsed
            // list.
            SearchActivity.getTopSitesAdapter(topSitesCallback.activity).setData(SearchActivity.getTopSites(topSitesCallback.activity));
            SearchActivity.getTopSitesAdapter(topSitesCallback.activity).notifyDataSetChanged();
        } else {
            // With no cached content the card is hidden and the previous top-site list stays in
            // place.
            SearchActivity.getTopSitesBinding(topSitesCallback.activity).topSitesCard.setVisibility(View.GONE);
        }
    }
}
