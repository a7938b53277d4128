package com.example.search;

import com.umeng.analytics.MobclickAgent;

import adapter.HotWordAdapter;
import util.SearchUtils;

/**
 * Click handler for hot-word items. It opens the clicked hot word's URL and logs a
 * "search_homepage_hotwords" analytics event.
 */
final class HotWordClickListener implements HotWordAdapter.OnItemClickListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        SearchActivity searchActivity = this.activity;
        String url = "http:" + SearchActivity.getHotWords(searchActivity).get(position).getUrl();
        SearchUtils.openUrl(searchActivity, url);
        MobclickAgent.onEvent(SearchActivity.getActivityContext(searchActivity), "search_homepage_hotwords");
    }
}
