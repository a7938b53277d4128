/*
 * Drives the super-folder feature end to end on a 360x1000 dp screen. A TestBackend rule serves a
 * background catalogue and solid-colour images, and the launcher gets a folder from the widgets
 * view. The settings screen is opened by holding the folder, and its result is sent back to the
 * launcher by hand. The tests then check what is saved, the folder's span and background, whether
 * a swipe opens its dialog, and that a freshly built launcher reads the same state. Other tests
 * fill the folder's places through the two app pickers and check the icon labels, the started
 * components and the cancel path.
 */
package com.welrovan.os14.launcher.folder;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.FolderInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.launcher.LauncherTest;
import com.welrovan.os14.launcher.R;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.activities.InstalledApps;
import com.welrovan.select.activities.SelectAppsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.TestBackend;

/** The super-folder settings screen, opened from a folder on the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class FolderSuperConfigActivityTest {
    /**
     * Opaque, distinct colours. A bitmap pixel of either one proves which image was drawn, and
     * neither can be mistaken for the 0 that bgPixel returns for "no bitmap".
     */
    private static final int SEA = 0xFF1060C0;
    private static final int SAND = 0xFFE0C080;

    /**
     * The rule gives every test its own backend. What is written through it is what the screens
     * download.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** The catalogue lists sea and sand; each full image is a solid colour, the thumbnails zip is not served. */
    private void twoBackgrounds() throws Exception {
        image("launcher/bg/sea.png", SEA);
        image("launcher/bg/sand.png", SAND);
        // Both nodes point preview at a zip that is never written, so only a download of the full
        // png can produce the chosen colour.
        String node = "{\"name\":\"%s\",\"preview\":\"https://resources.example/launcher/thumbs.zip\","
                + "\"resources\":{\"download_url\":\"https://resources.example/launcher/bg/%s.png\"}}";
        catalogue("[" + String.format(node, "sea", "sea") + "," + String.format(node, "sand", "sand") + "]");
    }

    private void catalogue(String nodes) throws Exception {
        // The catalogue has version 1 and is written at the path the settings screen asks for.
        backend.write("config/super_folder_bg/1.json", "{\"version\":1,\"nodes\":" + nodes + "}");
    }

    private void image(String path, int argb) throws Exception {
        // A small 8x8 image is enough, because bgPixel only samples (2,2).
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, 8, 8);
        ImageIO.write(img, "png", backend.file(path));
    }

    private static Launcher launcherWithFolder() {
        Launcher launcher = LauncherTest.start();
        LauncherTest.addFromWidgetsView(launcher, "Folder");
        return launcher;
    }

    /** The folder's view on the home screen (placed after the three default widgets). */
    private static ViewGroup folderView(Launcher launcher) {
        // Index 3 only holds while the launcher starts with exactly three widgets before the
        // folder; the tag check fails fast otherwise.
        ViewGroup view = (ViewGroup) launcher.mWorkspace.getCurrentCellLayout().getChildAt(3);
        assertTrue(view.getTag() instanceof FolderInfo);
        return view;
    }

    private static int bgPixel(View view) {
        Drawable bg = view.getBackground();
        // Any background that is not a BitmapDrawable, including none, reads as 0.
        return bg instanceof BitmapDrawable ? ((BitmapDrawable) bg).getBitmap().getPixel(2, 2) : 0;
    }

    /** A hold on the folder starts its settings screen for a result; the screen is started from that request. */
    private static FolderSuperConfigActivity openSettings(Launcher launcher, ShadowActivity.IntentForResult[] request) {
        // The one-element array returns the request to the caller, which needs its intent later to
        // feed the result back to the launcher.
        LauncherTest.hold(folderView(launcher));
        request[0] = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(FolderSuperConfigActivity.class.getName(), request[0].intent.getComponent().getClassName());
        // 24204 is the request code the launcher is expected to use for this screen.
        assertEquals(24204, request[0].requestCode);
        return Robolectric.buildActivity(FolderSuperConfigActivity.class, request[0].intent).setup().get();
    }

    private static View row(FolderSuperConfigActivity a, Predicate<FolderSuperConfigActivity.CfgItem> which) {
        List<FolderSuperConfigActivity.CfgItem> items = a.getItems();
        for (int i = 0; i < items.size(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out. The
            // tall screen keeps every row bound, so a null here would end in a
            // NullPointerException rather than the AssertionError.
            if (which.test(items.get(i))) return a.getBinding().configRv.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no such row");
    }

    private static Predicate<FolderSuperConfigActivity.CfgItem> background(String name) {
        return item -> item instanceof FolderSuperConfigActivity.BgItem
                && name.equals(((FolderSuperConfigActivity.BgItem) item).getSuperFolderBgItem().getName());
    }

    private static long backgroundRows(FolderSuperConfigActivity a) {
        return a.getItems().stream().filter(i -> i instanceof FolderSuperConfigActivity.BgItem).count();
    }

    private static void chooseSandAt4x2WithTheSwipe(FolderSuperConfigActivity a) throws InterruptedException {
        // The rows come from the downloaded catalogue, so the taps wait until both backgrounds are
        // listed.
        await(() -> backgroundRows(a) == 2);
        row(a, background("sand")).performClick();
        // Waits until the preview shows the sand pixel, meaning the full image was downloaded and
        // set.
        await(() -> bgPixel(a.getFolderSuperLayout()) == SAND);
        row(a, item -> "4x2".equals(item.getTitle())).performClick();
        ((RadioButton) row(a, item -> item.getType() == a.getTYPE_SECTION()).findViewById(R.id.open_gesture)).performClick();
    }

    /** Swipes up across the top of the view through the window; true when that opened a dialog. */
    private static boolean swipeUpOpensADialog(View view) {
        // Resetting first means an older dialog cannot count as one this swipe opened.
        ShadowDialog.reset();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // The gesture is at x=100 and moves from 70 to 10 pixels below the view's top, 60 pixels
        // upward over 20 ms. It is sent to the root so it reaches the view through normal touch
        // dispatch.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, at[1] + 70, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, at[1] + 40, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void aChosenBackgroundSizeAndSwipeAreSavedAndTheFolderOnTheHomeScreenTakesThem() throws Exception {
        twoBackgrounds();
        Launcher launcher = launcherWithFolder();
        // The folder's database id is what the saved settings are keyed by.
        int folderId = (int) ((FolderInfo) folderView(launcher).getTag()).id;
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FolderSuperConfigActivity settings = openSettings(launcher, request);

        await(() -> backgroundRows(settings) == 2);
        assertTrue(row(settings, background("sea")).isShown());
        assertTrue(row(settings, background("sand")).isShown());
        // the tap downloads the full image (not the thumbnails zip) and shows it in the preview
        chooseSandAt4x2WithTheSwipe(settings);
        // Choosing the 4x2 row already sets the preview's vertical span to 2.
        assertEquals(2, settings.getFolderSuperLayout().getSpanY());

        settings.getBinding().ok.performClick();
        assertTrue(settings.isFinishing());
        // OK saves the background and swipe choice at once; the launcher is passed so Companion
        // can read them back.
        assertEquals("sand", FolderSuperConfigActivity.Companion.getSuperFolderBgItem(folderId, launcher).getName());
        assertTrue(FolderSuperConfigActivity.Companion.isSuperFolderSwipeOpenGesture(folderId, launcher));
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(folderId, result.getIntExtra("folder_id", -1));
        assertEquals(4, result.getIntExtra("spanX", -1));

        // The launcher only changes the folder once it handles this result, sent here as if the
        // screen had returned it.
        shadowOf(launcher).receiveResult(request[0].intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup folder = folderView(launcher);
        assertEquals(2, ((CellLayout.LayoutParams) folder.getLayoutParams()).cellVSpan);
        assertEquals(SAND, bgPixel(folder.getChildAt(0)));
        // with more widgets than the page holds, the swipe still opens the folder and does not scroll the page
        for (int i = 0; i < 3; i++) {
            // Three extra flip widgets make the page taller than the workspace, so it could
            // scroll. The swipe must still open the folder.
            launcher.mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_FLIP, launcher.allocateWidgetId());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.mWorkspace.canScrollVertically(1));
        assertTrue(swipeUpOpensADialog(folder));
        // A scroll offset of 0 shows the swipe went to the folder and did not move the page.
        assertEquals(0, launcher.mWorkspace.getScrollY());

        // the home screen made again keeps the folder's size and background
        ViewGroup again = folderView(Robolectric.buildActivity(Launcher.class).setup().get());
        assertEquals(2, ((CellLayout.LayoutParams) again.getLayoutParams()).cellVSpan);
        assertEquals(SAND, bgPixel(again.getChildAt(0)));
    }

    @Test
    public void cancelSavesNothingAndLeavesTheFolderAsItWas() throws Exception {
        twoBackgrounds();
        Launcher launcher = launcherWithFolder();
        int folderId = (int) ((FolderInfo) folderView(launcher).getTag()).id;
        FolderSuperConfigActivity settings = openSettings(launcher, new ShadowActivity.IntentForResult[1]);
        chooseSandAt4x2WithTheSwipe(settings);

        // The same choices were made in the preview, but cancel must undo them all.
        settings.getBinding().cancel.performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertNull(FolderSuperConfigActivity.Companion.getSuperFolderBgItem(folderId, launcher));
        assertFalse(FolderSuperConfigActivity.Companion.isSuperFolderSwipeOpenGesture(folderId, launcher));
        ViewGroup folder = folderView(launcher);
        assertEquals(1, ((CellLayout.LayoutParams) folder.getLayoutParams()).cellVSpan);
        // Pixel 0 means the folder has no bitmap background; a span of 1 and no dialog on a swipe
        // are the folder's defaults.
        assertEquals(0, bgPixel(folder.getChildAt(0)));
        assertFalse(swipeUpOpensADialog(folder));
    }

    @Test
    public void reopenedSettingsShowTheSavedBackgroundInThePreviewAndTheSavedSwipe() throws Exception {
        twoBackgrounds();
        Launcher launcher = launcherWithFolder();
        FolderSuperConfigActivity first = openSettings(launcher, new ShadowActivity.IntentForResult[1]);
        chooseSandAt4x2WithTheSwipe(first);
        first.getBinding().ok.performClick();

        FolderSuperConfigActivity second = openSettings(launcher, new ShadowActivity.IntentForResult[1]);
        // This is checked before waiting for the catalogue, so the saved image comes from local
        // storage, not from a new download.
        assertEquals(SAND, bgPixel(second.getFolderSuperLayout()));
        await(() -> backgroundRows(second) == 2);
        assertTrue(((RadioButton) row(second, item -> item.getType() == second.getTYPE_SECTION())
                .findViewById(R.id.open_gesture)).isChecked());
    }

    @Test
    public void anEmptyCatalogueShowsNoBackgroundsAndTheOtherChoicesStillWork() throws Exception {
        catalogue("[]");
        Launcher launcher = launcherWithFolder();
        FolderSuperConfigActivity settings = openSettings(launcher, new ShadowActivity.IntentForResult[1]);
        // The saved catalogue version turning 1 shows the empty catalogue was fetched and stored.
        // The 100 ms idle then lets the list update.
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("req_pref_name", 0)
                .getInt("super_folder_bg_cfgversion", 0) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(0, backgroundRows(settings));
        // With no backgrounds, six rows are left: the section, size and other setting rows.
        assertEquals(6, settings.getBinding().configRv.getAdapter().getItemCount());
        row(settings, item -> "4x2".equals(item.getTitle())).performClick();
        settings.getBinding().ok.performClick();
        assertEquals(2, shadowOf(settings).getResultIntent().getIntExtra("spanY", -1));
    }

    /** The labels of the icons on the folder's face, in their places. */
    private static List<String> face(Launcher launcher) {
        // The face is the folder view's first child; each icon's content description is its label,
        // in place order.
        ViewGroup face = (ViewGroup) folderView(launcher).getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < face.getChildCount(); i++) labels.add(face.getChildAt(i).getContentDescription().toString());
        return labels;
    }

    /** Taps the face of the 4x1 folder at the middle of a place. */
    private static void tapPlace(Launcher launcher, int place) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup folder = folderView(launcher);
        // The face is treated as four equal columns. With a width of 400 and place 2, x = 400 *
        // 2.5 / 4 = 250.
        float x = folder.getWidth() * (place + 0.5f) / 4, y = folder.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the app list the launcher asked for last and taps the rows given. */
    private static ChoseAppsActivity choose(ShadowActivity.IntentForResult request, int... rows) {
        // The picker is started from the launcher's own request intent, so it gets the limits and
        // position the launcher put in.
        ChoseAppsActivity picker = Robolectric.buildActivity(ChoseAppsActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : rows) {
            ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(com.welrovan.select.R.id.recyclerView))
                    .findViewHolderForAdapterPosition(row).itemView.performClick();
            // Idling after each tap lets the list update its checked state before the next row is
            // tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    /** Presses a picker's button and hands its answer back to the launcher. */
    private static void answer(Launcher launcher, ShadowActivity.IntentForResult request, Activity picker, int button) {
        picker.findViewById(button).performClick();
        // The picker's own result code and intent are delivered, so a cancel in the picker reaches
        // the launcher as a cancel.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFolderTakesItsAppsFromBothPickersStartsThemAndKeepsThem() throws Exception {
        InstalledApps.reset();
        // Runs AsyncTask work inline on the calling thread, so the app lists are filled before the
        // pickers are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ComponentName apple = InstalledApps.install("com.example.apple", "Apple");
        InstalledApps.install("com.example.banana", "Banana");
        ComponentName cherry = InstalledApps.install("com.example.cherry", "Cherry");
        Launcher launcher = launcherWithFolder();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        FolderSuperConfigActivity settings = openSettings(launcher, request);
        ((RadioButton) row(settings, item -> item.getType() == settings.getTYPE_SECTION()).findViewById(R.id.open_gesture)).performClick();
        answer(launcher, request[0], settings, R.id.ok);

        // the opened folder's button chooses its apps in the paged app list
        assertTrue(swipeUpOpensADialog(folderView(launcher)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("Folder", pick.intent.getStringExtra("extra_title"));
        SelectAppsActivity select = Robolectric.buildActivity(SelectAppsActivity.class, pick.intent).setup().get();
        // 600 ms of looper time lets the paged list fill its first page before its cells are
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup page = (ViewGroup) ((ViewGroup) select.findViewById(R.id.pagedView)).getChildAt(0);
        // The first and third cells on the page are tapped, which the face check below shows to be
        // Apple and Cherry.
        page.getChildAt(0).performClick();
        page.getChildAt(2).performClick();
        answer(launcher, pick, select, R.id.confirm);
        assertEquals(Arrays.asList("Apple", "Cherry"), face(launcher));

        tapPlace(launcher, 0);
        assertEquals(apple, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertTrue(swipeUpOpensADialog(folderView(launcher)));
        ListView opened = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, opened.getAdapter().getCount());
        // Item 1 of the folder's list is Cherry, which shows the list keeps the order of the face.
        opened.performItemClick(null, 1, 1);
        assertEquals(cherry, shadowOf(launcher).getNextStartedActivity().getComponent());

        // an empty place is filled from the single list, the folder's apps checked on top
        tapPlace(launcher, 2);
        pick = shadowOf(launcher).getNextStartedActivityForResult();
        // The single-list picker may select up to four apps, the places on a 4x1 face, and it is
        // told that place 2 was tapped.
        assertEquals(4, pick.intent.getIntExtra("extra_max_select", -1));
        assertEquals(2, pick.intent.getIntExtra("extra_click_position", -1));
        // With the folder's two apps checked at the top, row 2 is the first unchecked app, Banana,
        // which goes into the tapped empty place.
        answer(launcher, pick, choose(pick, 2), com.welrovan.select.R.id.btn_done_widget);
        assertEquals(Arrays.asList("Apple", "Cherry", "Banana"), face(launcher));

        assertEquals(Arrays.asList("Apple", "Cherry", "Banana"), face(Robolectric.buildActivity(Launcher.class).setup().get()));
    }

    @Test
    public void cancellingAPickerLeavesTheFolderAsItWas() throws Exception {
        InstalledApps.reset();
        InstalledApps.install("com.example.apple", "Apple");
        InstalledApps.install("com.example.banana", "Banana");
        Launcher launcher = launcherWithFolder();
        tapPlace(launcher, 0);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        // Row 0 of the single list fills place 0 with Apple before the cancel path is tried.
        answer(launcher, pick, choose(pick, 0), com.welrovan.select.R.id.btn_done_widget);

        tapPlace(launcher, 1);
        pick = shadowOf(launcher).getNextStartedActivityForResult();
        // Both rows are checked in the picker, then the cancel button is pressed. The face and a
        // rebuilt launcher must still show only Apple.
        answer(launcher, pick, choose(pick, 0, 1), com.welrovan.select.R.id.btn_cancel);
        assertEquals(Arrays.asList("Apple"), face(launcher));
        assertEquals(Arrays.asList("Apple"), face(Robolectric.buildActivity(Launcher.class).setup().get()));
    }
}
