/*
 * Builds the search page from three card views inflated once and re-added to the searchCards
 * container in the order a key list gives, first from preferences and later from CardManager's
 * result. Hot words load with a spinner and can be reloaded; top sites are requested once. The
 * static methods let other classes of this package reach the page's private state and react to its
 * buttons.
 */
package com.example.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.search.model.HotWordInfo;

import java.util.ArrayList;
import java.util.List;

import adapter.HotWordAdapter;
import adapter.WebsiteAdapter;
import app.listeners.KeyClickListener;
import app.listeners.SwitchClickListener;
import app.support.AsyncRequest;
import databinding.HotWordBinding;
import databinding.RecentAppsBinding;
import databinding.SearchBinding;
import databinding.TopSitesBinding;
import entity.WebsiteInfo;

/**
 * The search page: the cards CardManager turns on and orders ("search_card_list" in the "card"
 * preferences; all three when unset). The hot-words and top-sites cards fetch their lists from
 * the backend, cache them (HotWord.txt, TopSites.txt) and show the cache, also when offline.
 */
public class SearchActivity extends AppCompatActivity {
    static final String HOT_WORDS_URL = "https://search.example/hot_words.json";
    static final String TOP_SITES_URL = "https://search.example/top_sites.json";
    /**
     * Matched in onActivityResult so only CardManager's answer reorders the cards.
     */
    private static final int REQUEST_CARDS = 1;

    private Context context;
    private SearchBinding binding;
    private RecentAppsBinding recentAppsBinding;
    private HotWordBinding hotWordBinding;
    private TopSitesBinding topSitesBinding;
    private HotWordAdapter hotWordAdapter;
    private WebsiteAdapter topSitesAdapter;
    /**
     * setHotWords replaces this reference rather than filling the list, and refreshHotWords hands
     * whichever list is current to the adapter.
     */
    private List<HotWordInfo> hotWords = new ArrayList<>();
    private List<WebsiteInfo> topSites = new ArrayList<>();
    private Animator loadingAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.search);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with the container only for layout params, not attached, so showCards alone
        // decides which cards appear and where.
        recentAppsBinding = DataBindingUtil.inflate(inflater, R.layout.recent_apps, binding.searchCards, false);
        hotWordBinding = DataBindingUtil.inflate(inflater, R.layout.hot_word, binding.searchCards, false);
        topSitesBinding = DataBindingUtil.inflate(inflater, R.layout.top_sites, binding.searchCards, false);
        hotWordAdapter = new HotWordAdapter(new HotWordClickListener(this));
        hotWordBinding.hotWordList.setLayoutManager(new LinearLayoutManager(this));
        hotWordBinding.hotWordList.setAdapter(hotWordAdapter);
        topSitesAdapter = new WebsiteAdapter(new WebsiteClickListener(this));
        topSitesBinding.topSitesList.setLayoutManager(new LinearLayoutManager(this));
        topSitesBinding.topSitesList.setAdapter(topSitesAdapter);
        // One full turn every 800 ms, repeated until refreshHotWords cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(hotWordBinding.loadingView, View.ROTATION, 0f, 360f).setDuration(800);
        ((ObjectAnimator) loadingAnimator).setRepeatCount(ObjectAnimator.INFINITE);
        hotWordBinding.refreshButton.setOnClickListener(v -> loadHotWords());
        binding.searchBack.setOnClickListener(new SwitchClickListener(this, 0));
        binding.searchEditCards.setOnClickListener(new KeyClickListener(this, 0));
        // The stored order is shown before any request is sent, so the cards appear at once while
        // their lists load.
        showCards(cardList());
        loadHotWords();
        AsyncRequest.runRequest(TOP_SITES_URL, null, new TopSitesCallback(this));
    }

    private void loadHotWords() {
        new LoadingStateTask(this).run();
        AsyncRequest.runRequest(HOT_WORDS_URL, null, new HotWordsCallback(this, getApplicationContext()));
    }

    private ArrayList<String> cardList() {
        ArrayList<String> keys = new ArrayList<>();
        // Keys are joined by ';' and empty pieces are dropped, e.g. ";hot_word;;recent;" gives
        // hot_word then recent. The default shows all three cards.
        for (String key : getSharedPreferences("card", MODE_PRIVATE).getString("search_card_list", "recent;hot_word;hot_site;").split(";")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Shows the cards of the keys given, in their order. */
    private void showCards(List<String> keys) {
        // Each card view can have only one parent, so clearing first lets this run again with a
        // new order without addView throwing.
        binding.searchCards.removeAllViews();
        for (String key : keys) {
            // Unknown keys are skipped; a key listed twice throws IllegalStateException, as its
            // view already has this parent.
            if (key.equals("recent")) {
                binding.searchCards.addView(recentAppsBinding.getRoot());
            } else if (key.equals("hot_word")) {
                binding.searchCards.addView(hotWordBinding.getRoot());
            } else if (key.equals("hot_site")) {
                binding.searchCards.addView(topSitesBinding.getRoot());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer carrying data is applied; a cancelled editor leaves the cards as they
        // were.
        if (requestCode == REQUEST_CARDS && resultCode == RESULT_OK && data != null) {
            // The new order is shown but not written to preferences here, so cardList still
            // returns the stored one.
            showCards(data.getStringArrayListExtra("list"));
        }
    }

    /** The back button: closes the page. */
    public static void onBackClicked(SearchActivity activity) {
        activity.finish();
    }

    /** The cards button: opens CardManager with the cards shown now. */
    public static void onEditCardsClicked(SearchActivity activity) {
        // The list sent is read from preferences at this moment, not taken from the views on
        // screen.
        activity.startActivityForResult(new Intent(activity, CardManager.class)
                .putStringArrayListExtra("list", activity.cardList()), REQUEST_CARDS);
    }

    /** Ends the loading state and shows the hot words held. */
    static void refreshHotWords(SearchActivity activity) {
        // Cancelling stops the endless spin at whatever angle it reached; the view is hidden next.
        activity.loadingAnimator.cancel();
        activity.hotWordBinding.loadingView.setVisibility(View.GONE);
        activity.hotWordBinding.refreshButton.setVisibility(View.VISIBLE);
        // Uses the current hotWords, so setHotWords must run before this for new words to show.
        activity.hotWordAdapter.setData(activity.hotWords);
        activity.hotWordAdapter.notifyDataSetChanged();
    }

    /**
     * These accessors return the live objects, not copies, so changes made through them act on the
     * page itself.
     */
    static HotWordBinding getHotWordBinding(SearchActivity activity) {
        return activity.hotWordBinding;
    }

    static TopSitesBinding getTopSitesBinding(SearchActivity activity) {
        return activity.topSitesBinding;
    }

    static WebsiteAdapter getTopSitesAdapter(SearchActivity activity) {
        return activity.topSitesAdapter;
    }

    static List<HotWordInfo> getHotWords(SearchActivity activity) {
        return activity.hotWords;
    }

    static void setHotWords(SearchActivity activity, ArrayList<HotWordInfo> hotWords) {
        activity.hotWords = hotWords;
    }

    static List<WebsiteInfo> getTopSites(SearchActivity activity) {
        return activity.topSites;
    }

    static void setTopSites(SearchActivity activity, ArrayList<WebsiteInfo> topSites) {
        activity.topSites = topSites;
    }

    static Animator getLoadingAnimator(SearchActivity activity) {
        return activity.loadingAnimator;
    }

    static Context getActivityContext(SearchActivity activity) {
        return activity.context;
    }
}
