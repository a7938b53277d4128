/*
 * Fetch callback for hot words. On a non-empty result it records the current time under
 * "hotwords_time" and caches the result in HotWord.txt. In every case it then posts
 * HotWordsLoadTask to the UI thread.
 */
package com.example.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.support.ResultCallback;
import util.SearchUtils;

final class HotWordsCallback implements ResultCallback {
    final SearchActivity activity;
    final Context context;

    HotWordsCallback(SearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void back(String result) {
        if (!TextUtils.isEmpty(result)) {
            String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("hotwords_time", time).commit();
            SearchUtils.saveFile(this.context, result, "HotWord.txt");
        }

        // This runs even when the result is empty, so the card is rebuilt from whatever
        // HotWord.txt already holds.
        this.activity.runOnUiThread(new HotWordsLoadTask(this));
    }
}
