package com.example.search;

import android.view.View;

/**
 * Runnable that switches the hot-word card into its loading state through SearchActivity's static
 * accessors.
 */
final class LoadingStateTask implements Runnable {
    final SearchActivity activity;

    LoadingStateTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity searchActivity = this.activity;
        // This shows the spinner, hides the refresh button, then starts the animation.
        SearchActivity.getHotWordBinding(searchActivity).loadingView.setVisibility(View.VISIBLE);
        SearchActivity.getHotWordBinding(searchActivity).refreshButton.setVisibility(View.GONE);
        // The animator is started only after the spinner is made visible, so the animation runs on
        // a shown view.
        SearchActivity.getLoadingAnimator(searchActivity).start();
    }
}
