package com.example.search;

import android.view.View;

/**
 * Redisplays the activity's in-memory top-site list without reading any file. It shows the card,
 * hands the list to the adapter and rebinds all rows.
 */
final class SitesListRefreshTask implements Runnable {
    final SearchActivity activity;

    SitesListRefreshTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity searchActivity = this.activity;
        SearchActivity.getTopSitesBinding(searchActivity).topSitesCard.setVisibility(View.VISIBLE);
        SearchActivity.getTopSitesAdapter(searchActivity).setData(SearchActivity.getTopSites(searchActivity));
        SearchActivity.getTopSitesAdapter(searchActivity).notifyDataSetChanged();
    }
}
