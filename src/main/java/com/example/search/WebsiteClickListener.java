package com.example.search;

import com.umeng.analytics.MobclickAgent;

import adapter.WebsiteAdapter;
import util.SearchUtils;

/**
 * Click handler for top-site items. It opens the site's URL as stored, with no scheme prefix
 * unlike hot words, and logs a "search_homepage_websites" analytics event.
 */
final class WebsiteClickListener implements WebsiteAdapter.OnItemClickListener {
    final SearchActivity activity;

    WebsiteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        SearchActivity searchActivity = this.activity;
        SearchUtils.openUrl(searchActivity, SearchActivity.getTopSites(searchActivity).get(position).getUrl());
        MobclickAgent.onEvent(SearchActivity.getActivityContext(searchActivity), "search_homepage_websites");
    }
}
