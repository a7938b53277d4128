/*
 * Tests SearchActivity's hot-word and top-site cards, fed from hot_words.json and top_sites.json
 * in the local server's data folder. Also tested is CardManager, which reorders and switches off
 * cards and returns the list to the search page. Fetched lists are cached, so a later page still
 * shows them after the server stops. With nothing served or cached, the cards hide. Card order and
 * on/off state persist in the card preferences and survive a new SearchActivity.
 */
package com.example.search;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.TestBackend;

/** The search page and its card manager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    private static void tapRow(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout. The list is therefore
        // laid out at a fixed 480 by 800 before a row is looked up and tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean cardsLoaded(SearchActivity activity) {
        // Both lists being non-empty means both fetches have finished and been parsed.
        return !SearchActivity.getHotWords(activity).isEmpty() && !SearchActivity.getTopSites(activity).isEmpty();
    }

    @Test
    public void cardsShowWhatTheServerHoldsAndTheCacheWhenItIsDown() throws Exception {
        // These urls start with // and no scheme; the test expects them to open as http.
        backend.write("hot_words.json", "[{\"word\":\"eclipse\",\"url\":\"//find.example/?q=eclipse\"},"
                + "{\"word\":\"tides\",\"url\":\"//find.example/?q=tides\"}]");
        backend.write("top_sites.json", "[{\"name\":\"Maps\",\"url\":\"https://maps.example/\"}]");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> cardsLoaded(activity));
        assertEquals(2, SearchActivity.getHotWords(activity).size());
        assertEquals(1, SearchActivity.getTopSites(activity).size());
        assertEquals(View.VISIBLE, SearchActivity.getHotWordBinding(activity).hotWordCard.getVisibility());
        assertEquals(View.VISIBLE, SearchActivity.getTopSitesBinding(activity).topSitesCard.getVisibility());
        assertEquals(View.GONE, SearchActivity.getHotWordBinding(activity).loadingView.getVisibility());

        tapRow(SearchActivity.getHotWordBinding(activity).hotWordList, 1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Row 1 is tides, and its url gains the http: scheme in the VIEW intent.
        assertEquals("http://find.example/?q=tides", search.getDataString());
        tapRow(SearchActivity.getTopSitesBinding(activity).topSitesList, 0);
        assertEquals("https://maps.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        backend.server.stop(0);
        // With the server stopped, this new page can only get its cards from what the first page
        // cached.
        SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> cardsLoaded(offline));
        assertEquals("eclipse", SearchActivity.getHotWords(offline).get(0).getWord());
        assertEquals("Maps", SearchActivity.getTopSites(offline).get(0).getName());
    }

    @Test
    public void hotWordsCardHidesWithNothingFetchedOrCached() throws Exception {
        // No files are written, so both fetches fail with nothing cached, and both cards must end
        // up GONE.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> SearchActivity.getHotWordBinding(activity).hotWordCard.getVisibility() == View.GONE
                && SearchActivity.getTopSitesBinding(activity).topSitesCard.getVisibility() == View.GONE);
    }

    @Test
    public void switchedOffCardStaysOffAfterRestartAndOrderIsKept() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout cards = search.findViewById(R.id.search_cards);
        // There are three cards by default, in the order the edit intent lists them: recent,
        // hot_word, hot_site.
        assertEquals(3, cards.getChildCount());
        search.findViewById(R.id.search_edit_cards).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(Arrays.asList("recent", "hot_word", "hot_site"), open.getStringArrayListExtra("list"));

        // CardManager is built from the very intent the search page started, so it receives the
        // list extra.
        ActivityController<CardManager> controller = Robolectric.buildActivity(CardManager.class, open).setup();
        CardManager manager = controller.get();
        RecyclerView list = manager.findViewById(R.id.card_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Drag only, up or down.
        int flags = manager.touchCallback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0));
        // The packed flags hold drag directions in bits 16 and up and swipe directions in bits 8
        // to 15. The checks require drag up or down and no swipe.
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN, flags >> 16);
        assertEquals(0, (flags >> 8) & 0xFF);
        // A drag step moves top sites above hot words; then hot words are switched off.
        manager.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        // Laying out again rebinds the holders to their new positions before position 2 is looked
        // up.
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toggle).performClick();
        // Back finishes it (Robolectric's task root would only be moved back, so finish as Back does).
        manager.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        Intent result = shadowOf(manager).getResultIntent();
        // Both the result list and the saved preference leave out the switched-off card. The
        // preference writes each id followed by a semicolon.
        assertEquals(Arrays.asList("recent", "hot_site"), result.getStringArrayListExtra("list"));
        assertEquals("recent;hot_site;", app.getSharedPreferences("card", 0).getString("search_card_list", null));

        // Feeding the result back rebuilds the page's cards: two remain, with top sites second.
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(2, cards.getChildCount());
        assertSame(SearchActivity.getTopSitesBinding(search).getRoot(), cards.getChildAt(1));

        // A fresh page reads the saved order; the hot-word card is not among its children at all.
        SearchActivity restarted = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout shown = restarted.findViewById(R.id.search_cards);
        assertEquals(2, shown.getChildCount());
        assertSame(SearchActivity.getTopSitesBinding(restarted).getRoot(), shown.getChildAt(1));
        assertEquals(-1, shown.indexOfChild(SearchActivity.getHotWordBinding(restarted).getRoot()));
        restarted.findViewById(R.id.search_back).performClick();
        assertTrue(restarted.isFinishing());
    }
}
