/*
 * Runs the theme store screens against a TestBackend rule that serves the files written in setUp.
 * These are two themes (Ocean, Forest), three wallpapers with 8×8 PNG images (w1 and w2 in group 1
 * "Classic", w3 in group 2 "New") and one live wallpaper, "aurora". Each test opens
 * KKStoreTabHostActivity and uses await to wait until the feeds have loaded. It then taps tiles,
 * group rows and like buttons and follows the started intents into the detail, pager, preview,
 * prime and search screens. Like tests reopen the store to check that state persists. Wallpapers
 * that were set are read from RecordingWallpaperManager.wallpaper, which tearDown clears.
 */
package com.welrovan.theme.store;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.k_2;
import com.tortadex.preview.PreviewActivity;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.theme.store.view.LiveWallpaperFeedView;
import com.welrovan.theme.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.detail.DetailFragment;
import app.theme.ThemeWallpaperAdapter;
import backend.TestBackend;
import model.LikeableItem;
import model.ThemeItem;
import themes.ThemeFavoriteStore;

/**
 * The store against the backend stand-in serving two themes and three wallpapers: "Classic"
 * (group 1: w1, w2) and the newest group "New" (group 2: w3), which is prime.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void setUp() throws Exception {
        // Forest (9 likes) outranks Ocean (2), so the like-sorted theme feed starts with Forest.
        // Only Forest has a preview archive.
        backend.write("config/theme/1.json", "{\"version\":1,\"nodes\":["
                + "{\"name\":\"Ocean\",\"preview\":\"\",\"resources\":{\"id\":\"t1\",\"packageName\":\"com.t.ios\",\"likeCount\":2}},"
                + "{\"name\":\"Forest\",\"preview\":\"https://store.example/previews/themes.zip\",\"resources\":{\"id\":\"t2\",\"packageName\":\"com.t.s8\",\"likeCount\":9}}]}");
        // try-with-resources closes the zip stream, which finishes the archive before anything
        // reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backend.file("previews/themes.zip")))) {
            zip.putNextEntry(new ZipEntry("Forest.png"));
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        StringBuilder nodes = new StringBuilder();
        // Each row is id, groupId, group name and likeCount. Sorting by likes gives w2 (7), w1
        // (4), w3 (1), which the feed-index tests rely on.
        String[][] wallpapers = {{"w1", "1", "Classic", "4"}, {"w2", "1", "Classic", "7"}, {"w3", "2", "New", "1"}};
        for (String[] w : wallpapers) {
            File image = backend.file("wp/" + w[0] + ".png");
            // The image is written first so that image.length() gives the real byte size for the
            // "size" field.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
            // A comma goes before every node except the first, so the JSON array stays valid.
            nodes.append(nodes.length() > 0 ? "," : "").append("{\"name\":\"").append(w[2]).append("\",\"preview\":\"\",\"resources\":{\"id\":\"")
                    .append(w[0]).append("\",\"groupId\":").append(w[1]).append(",\"likeCount\":").append(w[3])
                    .append(",\"size\":").append(image.length()).append(",\"url\":\"https://store.example/wp/").append(w[0]).append(".png\"}}");
        }
        backend.write("config/wallpaper/1.json", "{\"version\":1,\"nodes\":[" + nodes + "]}");
        backend.write("config/wallpaper_3/1.json", "{\"version\":1,\"nodes\":[{\"name\":\"aurora\",\"preview\":\"\",\"resources\":{\"zip\":\"\",\"pro\":false}}]}");
    }

    @After
    public void tearDown() {
        // The field is static, so a wallpaper set in one test would otherwise satisfy the next
        // test's await or break its assertNull.
        com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper = null;
    }

    private KKStoreTabHostActivity openStore() throws InterruptedException {
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        // The feeds load in the background, so the test waits for all counts and the group adapter
        // before any tap.
        await(() -> store.getStoreFragment().binding.themeFeed.getAdapter().getItemCount() == 2
                && store.getStoreFragment().binding.wallpaperFeed.getAdapter().getItemCount() == 3 && store.getStoreFragment().binding.groupList.getAdapter() != null);
        return store;
    }

    /** The wallpaper grid of a ThemeGroupAdapter row: 1 is the prime group, 3 "Not long ago". */
    private static ThemeWallpaperAdapter section(KKStoreTabHostActivity store, int row) {
        ListAdapter groups = store.getStoreFragment().binding.groupList.getAdapter();
        // A fresh row is built with a null convertView, and the grid's adapter is taken from it.
        GridView grid = groups.getView(row, null, store.getStoreFragment().binding.groupList).findViewById(R.id.group_grid);
        return (ThemeWallpaperAdapter) grid.getAdapter();
    }

    /** Taps wallpaper i of a section and returns the screen it asks for. */
    private static Intent tap(KKStoreTabHostActivity store, ThemeWallpaperAdapter section, int i) {
        View cell = section.getView(i, null, null);
        cell.performClick(); // an unpaid user's first tap of a run shows the prime prompt
        cell.performClick();
        // The second tap is the one that starts the screen; its intent is read from the store's
        // started-for-result queue.
        return shadowOf(store).getNextStartedActivityForResult().intent;
    }

    @Test
    public void storeListsThemesAndWallpapersByLikesAndGroup() throws Exception {
        KKStoreTabHostActivity store = openStore();
        // The feed is sorted by likes, so Forest comes first and w3, with the fewest likes, comes
        // last.
        assertEquals("Forest", store.getStoreFragment().binding.themeFeed.getThemes().get(0).title);
        assertEquals("w2", store.getStoreFragment().binding.wallpaperFeed.getWallpapers().get(0).id);
        assertEquals("w3", store.getStoreFragment().binding.wallpaperFeed.getWallpapers().get(2).id);
        ListAdapter groups = store.getStoreFragment().binding.groupList.getAdapter();
        // Row 0 is the newest group, "New".
        assertEquals("New", ((TextView) groups.getView(0, null, store.getStoreFragment().binding.groupList).findViewById(R.id.item_image)).getText().toString());
        ThemeWallpaperAdapter prime = section(store, 1);
        assertEquals(1, prime.getCount());
        assertEquals("w3", ((LikeableItem) prime.getItem(0)).id);
        assertEquals(2, section(store, 3).getCount());

        // Tapping group row 0 opens that group's category screen, flagged as prime.
        store.getStoreFragment().binding.groupList.performItemClick(null, 0, 0);
        Intent category = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperEachCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("New", category.getStringExtra("title"));
        assertTrue(category.getBooleanExtra("isPrime", false));
        // The theme list's way to the store.
        store.getStoreFragment().binding.themeFeed.performClick();
        assertEquals(KKStoreTabHostActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeWallpaperOpensAndIsSetWithProgressOnTheButton() throws Exception {
        KKStoreTabHostActivity store = openStore();
        Intent open = tap(store, section(store, 3), 0);
        assertEquals(WallpaperSetActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("isPrimeWallpaper", true));
        WallpaperSetActivity detail = Robolectric.buildActivity(WallpaperSetActivity.class, open).setup().get();
        // A non-null path means the wallpaper image has finished downloading.
        await(() -> detail.items.get(0).path != null);
        detail.binding.setButton.performClick();
        await(() -> com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper != null);
        // Width 8 matches the PNG written in setUp, so the image that was set is the downloaded
        // file.
        assertEquals(8, com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper.getWidth());
        assertEquals(100, detail.binding.setButton.getProgress());
    }

    @Test
    public void premiumWallpaperShowsThePrimePromptAndSetsNothing() throws Exception {
        KKStoreTabHostActivity store = openStore();
        // Row 1 is the prime section, which holds w3 only.
        Intent open = tap(store, section(store, 1), 0);
        assertTrue(open.getBooleanExtra("isPrimeWallpaper", false));
        ActivityController<WallpaperSetActivity> detail = Robolectric.buildActivity(WallpaperSetActivity.class, open).setup();
        // For a prime wallpaper the detail screen finishes during setup and sends the user to
        // PrimeSubsectionActivity without loading any items.
        assertTrue(detail.get().isFinishing());
        assertEquals(PrimeSubsectionActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.get().items.isEmpty());
        assertNull(com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper);
    }

    /** Taps tile i of the store's wallpaper row and opens the pager it asks for. */
    private static WallpaperDetailPagerActivity openPager(KKStoreTabHostActivity store, int i) {
        // The index follows the like-sorted feed: 1 is w1 and 2 is w3.
        tile(store.getStoreFragment().binding.wallpaperFeed, i).findViewById(R.id.image_frame).performClick();
        return Robolectric.buildActivity(WallpaperDetailPagerActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    @Test
    public void primeWallpaperOfTheFeedStaysLockedAndOffersThePurchaseUntilBought() throws Exception {
        KKStoreTabHostActivity store = openStore();
        WallpaperDetailPagerActivity pager = openPager(store, 2);
        LikeableItem prime = pager.items.get(pager.binding.pager.getCurrentItem());
        assertEquals("w3", prime.id);
        pager.binding.setButton.performClick();
        assertEquals(PrimeSubsectionActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // Real time passes and the looper is drained, so any download that had started would have
        // posted its result before the null checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prime.path);
        assertNull(com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper);

        ArrayList<k_2> bought = new ArrayList<>();
        // A purchase whose JSON lists the product id is handed straight to onPurchasesUpdated, the
        // same way a billing callback would deliver it.
        bought.add(new k_2("{\"productIds\":[\"os14_prime_theme_wp\"],\"purchaseToken\":\"t\"}", "s"));
        Robolectric.buildActivity(PrimeSubsectionActivity.class).setup().get().onPurchasesUpdated(bought);
        // After the purchase, the same button sets the prime wallpaper.
        pager.binding.setButton.performClick();
        await(() -> com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper != null);
    }

    @Test
    public void afterOneWallpaperIsSetThePagerOffersToSetEachPageItTurnsTo() throws Exception {
        KKStoreTabHostActivity store = openStore();
        WallpaperDetailPagerActivity pager = openPager(store, 1);
        pager.binding.setButton.performClick();
        await(() -> com.welrovan.os14.launcher.RecordingWallpaperManager.wallpaper != null);
        assertEquals(pager.getString(R.string.wallpaper_set_done), pager.binding.setButton.getText().toString());
        for (int page : new int[] {2, 0}) {
            // Turning to another page, first 2 and then back to 0, resets the button from "done"
            // to "set".
            pager.binding.pager.setCurrentItem(page);
            assertEquals(pager.getString(R.string.wallpaper_set), pager.binding.setButton.getText().toString());
        }
    }

    @Test
    public void storeThemesDetailShowsItsPreview() throws Exception {
        KKStoreTabHostActivity store = openStore();
        // Tile 0 is Forest, the only theme with a preview archive.
        tile(store.getStoreFragment().binding.themeFeed, 0).performClick();
        ThemeApplyActivity detail = Robolectric.buildActivity(ThemeApplyActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        ImageView preview = detail.findViewById(R.id.preview);
        // A BitmapDrawable appears only after the archive has been fetched and its PNG decoded.
        await(() -> preview.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void primeGateShowsThePromptToAnUnpaidUserAndNotToAPrimeUser() throws Exception {
        KKStoreTabHostActivity store = openStore();
        // commit() writes synchronously, so the next click already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(store).edit().putBoolean("is_prime_user", true).commit();
        section(store, 3).getView(0, null, null).performClick();
        // A prime user gets no prompt, and one tap opens the detail screen directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(WallpaperSetActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(store).edit().putBoolean("is_prime_user", false).commit();
        section(store, 3).getView(0, null, null).performClick();
        // An unpaid user's first tap starts nothing and shows the prompt instead.
        assertNull(shadowOf(store).getNextStartedActivity());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Accepting the prompt leads to the purchase screen once the looper has run the posted
        // work.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrimeSubsectionActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    private static View likeButton(KKStoreTabHostActivity store, int position) {
        return likeButton(store.getStoreFragment().binding.wallpaperFeed, position);
    }

    private static View likeButton(RecyclerView feed, int position) {
        return tile(feed, position).findViewById(R.id.favorite_icon);
    }

    private static View tile(RecyclerView feed, int position) {
        // A RecyclerView creates view holders only during layout. Measuring at 1080 wide, and at
        // most 600 high, makes the tile exist; without this, findViewHolderForAdapterPosition
        // returns null.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        feed.layout(0, 0, 1080, feed.getMeasuredHeight());
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void likeAndItsRemovalSurviveARestart() throws Exception {
        ActivityController<KKStoreTabHostActivity> first = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup();
        // This store instance is built directly so it can be destroyed afterwards. Only the
        // wallpaper count is awaited.
        await(() -> first.get().getStoreFragment().binding.wallpaperFeed.getAdapter().getItemCount() == 3);
        likeButton(first.get(), 0).performClick();
        // Destroying the first instance before opening a new one shows the like was stored, not
        // just held in memory.
        first.pause().stop().destroy();

        KKStoreTabHostActivity second = openStore();
        LikeableItem liked = second.getStoreFragment().binding.wallpaperFeed.getWallpapers().get(0);
        assertEquals("w2", liked.id);
        assertTrue(liked.favorite);
        // w2's like count goes from 7 to 8 after the like.
        assertEquals(8, liked.likeCount);
        likeButton(second, 0).performClick();

        KKStoreTabHostActivity third = openStore();
        LikeableItem unliked = third.getStoreFragment().binding.wallpaperFeed.getWallpapers().get(0);
        assertFalse(unliked.favorite);
        // Unliking restores 7 and clears the favourite flag.
        assertEquals(7, unliked.likeCount);
    }

    @Test
    public void themeLikeAndItsRemovalSurviveARestart() throws Exception {
        KKStoreTabHostActivity first = openStore();
        likeButton(first.getStoreFragment().binding.themeFeed, 0).performClick();

        KKStoreTabHostActivity second = openStore();
        ThemeItem liked = second.getStoreFragment().binding.themeFeed.getThemes().get(0);
        assertEquals("t2", liked.id);
        assertTrue(liked.favorite);
        // Forest's like count goes from 9 to 10 after the like.
        assertEquals(10, liked.likeCount);
        likeButton(second.getStoreFragment().binding.themeFeed, 0).performClick();

        ThemeItem unliked = openStore().getStoreFragment().binding.themeFeed.getThemes().get(0);
        assertFalse(unliked.favorite);
        assertEquals(9, unliked.likeCount);
    }

    @Test
    public void detailLikeIsSavedInTheStoresOneFavouriteStore() throws Exception {
        KKStoreTabHostActivity store = openStore();
        Intent open = tap(store, section(store, 3), 0);
        // The id and count come from the item serialized into the intent, so they hold the values
        // from before the like.
        String id = ((LikeableItem) open.getSerializableExtra("wallpaper_data")).id;
        int likes = ((LikeableItem) open.getSerializableExtra("wallpaper_data")).likeCount;
        DetailFragment detail = (DetailFragment) Robolectric.buildActivity(WallpaperSetActivity.class, open).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.detail_like_bar);
        detail.binding.likeIcon.performClick();
        // The count in the bar rises by one straight after the tap.
        assertEquals(String.valueOf(likes + 1), detail.binding.likeCountText.getText().toString());

        for (LikeableItem item : openStore().getStoreFragment().binding.wallpaperFeed.getWallpapers()) {
            if (item.id.equals(id)) {
                assertTrue(item.favorite);
                assertEquals(likes + 1, item.likeCount);
            }
        }
        // The same intent still carries the unliked item, so the favourite flag here must come
        // from the stored state.
        DetailFragment again = (DetailFragment) Robolectric.buildActivity(WallpaperSetActivity.class, open).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.detail_like_bar);
        assertTrue(again.item.favorite);
        again.binding.likeIcon.performClick();
        assertFalse(ThemeFavoriteStore.isFavorite(store, id));
        // The default of -1 makes the check fail if no count was stored at all.
        assertEquals(likes, ThemeFavoriteStore.getLikeCount(store, id, -1));
    }

    @Test
    public void liveWallpaperTileOpensItsPreviewAndItsLikeSurvivesARestart() throws Exception {
        KKStoreTabHostActivity store = openStore();
        LiveWallpaperFeedView feed = store.findViewById(R.id.live_wallpaper_feed);
        await(() -> feed.getAdapter().getItemCount() == 1);
        tile(feed, 0).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        // A live wallpaper tile opens PreviewActivity rather than a wallpaper detail screen.
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        likeButton(feed, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A like given in the feed updates the heart of the preview that is already open, once the
        // looper has run.
        assertEquals(R.drawable.ic_favorite_24dp, shadowOf(heart(preview).getDrawable()).getCreatedFromResId());

        LiveWallpaperFeedView after = openStore().findViewById(R.id.live_wallpaper_feed);
        await(() -> after.getAdapter().getItemCount() == 1);
        // After a restart the tile shows the stored count of 1.
        assertEquals("1", ((TextView) tile(after, 0).findViewById(R.id.like_count)).getText().toString());
        likeButton(after, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unliking from a new store instance still updates the earlier preview's heart.
        assertEquals(R.drawable.ic_favorite_border_24dp, shadowOf(heart(preview).getDrawable()).getCreatedFromResId());
        assertFalse(ThemeFavoriteStore.isFavorite(store, "aurora"));
    }

    /** The preview's heart, the last view of its column. */
    private static ImageView heart(PreviewActivity preview) {
        ViewGroup column = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The heart is located by position, so a change in the preview's layout order would break
        // it.
        return (ImageView) column.getChildAt(column.getChildCount() - 1);
    }

    @Test
    public void searchOpensFromTheStoreFindsThemesByTitleAndClearsAndGoesBack() throws Exception {
        KKStoreTabHostActivity store = openStore();
        store.findViewById(R.id.store_search).performClick();
        ThemeSearchMainActivity search = Robolectric.buildActivity(ThemeSearchMainActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // Child 1 of the default content is a suggested word. Tapping it fills the input and puts
        // the cursor at the end, position 6 for "Forest".
        TextView word = (TextView) ((ViewGroup) search.getBinding().defaultContent).getChildAt(1);
        word.performClick();
        assertEquals("Forest", search.getBinding().searchInput.getText().toString());
        assertEquals(6, search.getBinding().searchInput.getSelectionStart());
        assertEquals(1, search.getBinding().results.getAdapter().getCount());
        // "FOR" still finds Forest, so title matching ignores case.
        search.getBinding().searchInput.setText("FOR");
        assertEquals(1, search.getBinding().results.getAdapter().getCount());
        assertEquals("Forest", search.getBinding().results.getAdapter().getItem(0));
        assertEquals(View.GONE, search.getBinding().defaultContent.getVisibility());
        search.getBinding().clearButton.performClick();
        // Clearing brings back the default content and hides the clear button.
        assertEquals(View.VISIBLE, search.getBinding().defaultContent.getVisibility());
        assertEquals(View.GONE, search.getBinding().clearButton.getVisibility());
        search.getBinding().searchInput.setText("Ocean");
        search.findViewById(R.id.back).performClick();
        // The first back press only empties the input and keeps the screen open; the second one
        // finishes it.
        assertEquals("", search.getBinding().searchInput.getText().toString());
        assertFalse(search.isFinishing());
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }
}
