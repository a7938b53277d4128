/*
 * Loads the store's list of one type through Request.fetchReqData and filters it by title as the
 * user types. Each load, whether the first result or a later upgrade, sets the items' titles from
 * their node names and replaces themes. It also rebuilds one tappable word per item in the default
 * content area, records each item's preview, and reruns search so the current query applies to the
 * new list. search keeps found and the results adapter in the same order, so a tapped list
 * position indexes found directly when ThemeApplyActivity is opened.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.reflect.TypeToken;
import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.welrovan.theme.R;

import app.listeners.KeyClickListener;
import app.listeners.SwitchClickListener;
import app.theme.ClickAction;
import binding.ThemeLibSearchLayoutBinding;
import model.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Searches the store's themes by title; a result opens the theme's apply screen with its preview.
 * An empty query shows the default content, the titles as words to search for, and hides the clear
 * button; back clears a query, else closes the screen.
 */
public class ThemeSearchMainActivity extends AppCompatActivity {
    private ThemeLibSearchLayoutBinding binding;
    /**
     * The full list from the store, which search filters.
     */
    private final ArrayList<ThemeItem> themes = new ArrayList<>();
    /**
     * The matches for the current query, in the order the results list shows them.
     */
    private final ArrayList<ThemeItem> found = new ArrayList<>();
    /**
     * Maps each item to its node's preview, which is passed on as the "preview" extra.
     */
    private final HashMap<ThemeItem, String> previews = new HashMap<>();
    private ArrayAdapter<String> results;

    /** Opens the search over the store's list of type ("theme"). */
    public static final class ThemeSearchNavigator {
        /**
         * When no type is given, onCreate falls back to "theme".
         */
        public static void start(Activity activity, String type) {
            activity.startActivity(new Intent(activity, ThemeSearchMainActivity.class).putExtra("type", type));
        }
    }

    public ThemeLibSearchLayoutBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.theme_lib_search_layout);
        results = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.results.setAdapter(results);
        // Position indexes found, which search keeps in step with the results adapter.
        binding.results.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, ThemeApplyActivity.class).putExtra("theme_data", found.get(position)).putExtra("position", position)
                .putExtra("preview", previews.get(found.get(position)))));
        binding.clearButton.setOnClickListener(new KeyClickListener(this, 2));
        binding.back.setOnClickListener(new SwitchClickListener(this, 2));
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, clearing included, so the results always match the text.
                search();
            }
        });
        String type = getIntent().getStringExtra("type");
        // The third argument is "store_" + type + "s", which gives "store_themes" when no type was
        // passed.
        Request.Companion.fetchReqData(this, KKStoreTabHostActivity.STORE_URL, "store_" + (type == null ? "theme" : type) + "s", type == null ? "theme" : type, new Request.Callback<ThemeItem>() {
            @Override
            public void onResult(ArrayList<NodeBean<ThemeItem>> nodes) {
                setThemes(nodes);
            }

            @Override
            public void onUpgrade(ArrayList<NodeBean<ThemeItem>> nodes) {
                // An upgrade touches views, so it is posted to the UI thread; onResult calls
                // setThemes directly.
                runOnUiThread(() -> setThemes(nodes));
            }

            @Override
            public void onFail(Throwable e) {
            }
        }, TypeToken.get(ThemeItem.class).getType());
    }

    private void setThemes(ArrayList<NodeBean<ThemeItem>> nodes) {
        // Replaces the list rather than appending to it, so an upgrade that follows a result does
        // not duplicate items.
        themes.clear();
        ViewGroup words = (ViewGroup) binding.defaultContent;
        words.removeAllViews();
        for (NodeBean<ThemeItem> node : nodes) {
            // The node's name becomes the item's title, which search matches against and the apply
            // screen shows.
            node.getResources().title = node.getName();
            themes.add(node.getResources());
            previews.put(node.getResources(), node.getPreview());
            TextView word = new TextView(this);
            word.setText(node.getName());
            word.setPadding(24, 16, 24, 16);
            word.setOnClickListener(new ClickAction(0, this, word));
            words.addView(word);
        }
        // Re-filters so that a query typed before the data arrived gets its results.
        search();
    }

    private void search() {
        // Both query and titles are lower-cased with the root locale, so " Blue " matches a title
        // "Dark blue".
        String query = binding.searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        boolean empty = query.isEmpty();
        binding.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.defaultContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.results.setVisibility(empty ? View.GONE : View.VISIBLE);
        found.clear();
        results.clear();
        for (ThemeItem theme : themes) {
            // Case-insensitive substring match. An empty query matches nothing, and items without
            // a title are skipped.
            if (!empty && theme.title != null && theme.title.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(theme);
                results.add(theme.title);
            }
        }
    }
}
