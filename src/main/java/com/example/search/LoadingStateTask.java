package com.example.search;

final class LoadingStateTask implements Runnable {
    final SearchActivity activity;

    LoadingStateTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity searchActivity = this.activity;
        // 0 is View.VISIBLE and 8 is View.GONE. This shows the spinner, hides the refresh button,
        // then starts the animation.
        SearchActivity.getHotWordBinding(searchActivity).loadingView.setVisibility(0);
        SearchActivity.getHotWordBinding(searchActivity).refreshButton.setVisibility(8);
        SearchActivity.getLoadingAnimator(searchActivity).start();
    }
}
