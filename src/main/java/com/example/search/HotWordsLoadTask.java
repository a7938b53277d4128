/*
 * Runs on the UI thread after a hot-word fetch. It reads the cached HotWord.txt, shows the card
 * with the parsed words when the file has content, and hides the card otherwise.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import support.DataParser;
import util.SearchUtils;

final class HotWordsLoadTask implements Runnable {
    final HotWordsCallback callback;

    HotWordsLoadTask(HotWordsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        HotWordsCallback hotWordsCallback = this.callback;
        String content = SearchUtils.readFile(hotWordsCallback.context, "HotWord.txt");
        if (!TextUtils.isEmpty(content)) {
            SearchActivity.getHotWordBinding(hotWordsCallback.activity).hotWordCard.setVisibility(View.VISIBLE);
            SearchActivity.setHotWords(hotWordsCallback.activity, DataParser.parseHotWords(content));
            SearchActivity.refreshHotWords(hotWordsCallback.activity);
        } else {
            // An empty or missing cache hides the whole hot-word card and leaves the stored hot
            // words unchanged.
            SearchActivity.getHotWordBinding(hotWordsCallback.activity).hotWordCard.setVisibility(View.GONE);
        }
    }
}
