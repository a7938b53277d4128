/*
 * Robolectric tests that drive the launcher's home screen with synthetic touch gestures and check
 * the two edge panels: a leftward swipe opens the app library over a blurred home screen, and a
 * rightward one opens the side bar. startWithApps installs two apps, marks one as a game and
 * builds the launcher. swipe feeds a down, move and up sequence into the drag layer and then runs
 * the main looper, so settle animations finish before anything is read. child, texts and cell then
 * search the resulting view tree for the assertions.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortadex.edit.EditActivity;
import com.welrovan.editlib.ChangeIconSelectActivity;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.launcher.guide.SetDefaultLauncherActivity;
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.select.activities.InstalledApps;
import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home screen's App Library (swipe left) and blurred side bar (swipe right). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {
    private static Launcher startWithApps() {
        Context context = RuntimeEnvironment.getApplication();
        InstalledApps.install("org.example.chess", "Chess");
        InstalledApps.install("org.example.notes", "Notes");
        // Sets the game category on the chess app's ApplicationInfo before the launcher is built,
        // so the first app load already sees it; the first test expects Chess under the Games
        // header.
        for (LauncherActivityInfo app : context.getSystemService(LauncherApps.class).getActivityList(null, Process.myUserHandle())) {
            if (app.getComponentName().getPackageName().equals("org.example.chess")) {
                app.getApplicationInfo().category = ApplicationInfo.CATEGORY_GAME;
            }
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs work the launcher posted during setup, such as loading and laying out apps, so
        // tests start from a settled screen.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Drags a finger across the middle of the home screen, from and to these shares of its width. */
    private static void swipe(Launcher launcher, float from, float to) {
        View root = launcher.getDragLayer();
        // Positions are shares of the drag layer's width; with a width of 1080, a swipe from 0.9
        // to 0.1 starts at x 972, ends at x 108 and moves 86.4 px per step, always at mid height.
        float x0 = from * root.getWidth(), x1 = to * root.getWidth(), y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart make a quick, evenly spaced drag whose last move lands on the
            // end point at t+160 ms, just before the up at t+176.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x1, y, 0));
        // One second of looper time lets any fling or settle animation begun by the up event run
        // to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static <T extends View> T child(Launcher launcher, Class<T> type) {
        ViewGroup layer = launcher.getDragLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Only direct children of the drag layer are searched, and the first one of the type
            // wins; the null result is what the first test uses to show the blur view has been
            // removed.
            if (type.isInstance(layer.getChildAt(i))) return type.cast(layer.getChildAt(i));
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Text is gathered depth-first in child order, so list indexes follow the on-screen order
        // that the indexOf comparisons rely on. EditText is skipped so the search box's typed text
        // never counts as a listed name.
        if (view instanceof TextView && !(view instanceof EditText)) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static View cell(View list, String label) {
        // Matches the label exactly and case-sensitively, returning the first such TextView
        // depth-first, or null if none.
        if (list instanceof TextView && ((TextView) list).getText().toString().equals(label)) return list;
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View found = cell(((ViewGroup) list).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSwipeLeftOpensTheAppLibraryOverTheBlurredHomeScreenAndATapStartsAnApp() {
        Launcher launcher = startWithApps();
        OSAppLibraryLayout library = child(launcher, OSAppLibraryLayout.class);
        assertFalse(library.isShown());
        // Atlas is installed after the launcher has started, so its later appearance shows that
        // the library picks up apps installed while the home screen runs.
        InstalledApps.install("org.example.atlas", "Atlas");

        swipe(launcher, 0.9f, 0.1f);
        assertTrue(library.isShown());
        assertEquals(0f, library.getTranslationX(), 0.5f);
        LauncherRootBlurView blur = child(launcher, LauncherRootBlurView.class);
        assertNotNull("the blurred home screen lies under the library", blur.getBackground());
        View list = library.findViewById(R.id.app_library_list);
        List<String> shown = texts(list);
        // The Games header must sit directly before Chess, so the category set in startWithApps
        // decides the grouping.
        assertTrue(shown.toString(), shown.indexOf("Games") >= 0 && shown.indexOf("Games") == shown.indexOf("Chess") - 1);
        // Atlas and Notes carry no category, so both fall under Other, and they must appear in
        // alphabetical order after that header.
        assertTrue(shown.toString(), shown.indexOf("Other") >= 0 && shown.indexOf("Other") < shown.indexOf("Atlas")
                && shown.indexOf("Atlas") < shown.indexOf("Notes"));

        cell(list, "Chess").performClick();
        assertEquals(new ComponentName("org.example.chess", "org.example.chess.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // A swipe back to the right closes it and takes the blur away.
        swipe(launcher, 0.1f, 0.9f);
        assertFalse(library.isShown());
        // Closing removes the blur view from the drag layer altogether rather than just hiding it.
        assertNull(child(launcher, LauncherRootBlurView.class));
    }

    @Test
    public void theLibrarySearchNarrowsTheListToTheNamesThatHoldTheText() {
        Launcher launcher = startWithApps();
        swipe(launcher, 0.9f, 0.1f);
        OSAppLibraryLayout library = child(launcher, OSAppLibraryLayout.class);
        EditText search = library.findViewById(R.id.app_library_search);
        View list = library.findViewById(R.id.app_library_list);

        // "hES" matches only "Chess", so the filter ignores case and finds the text anywhere in a
        // name; the result is exactly [Chess], so no headers remain visible for the filtered list.
        search.setText("hES");
        assertEquals("[Chess]", texts(list).toString());
        search.setText("zz");
        assertEquals("[]", texts(list).toString());
        // Hiding the search brings back the full list even though the search box still holds "zz".
        library.showSearch(false);
        assertTrue(texts(list).contains("Notes"));
        assertTrue(texts(list).contains("Chess"));
        // A tap on the library outside its apps puts the keyboard away.
        InputMethodManager keyboard = launcher.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(search, 0);
        // The click is on the list view itself rather than on an app cell.
        list.performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aTouchWhileTheLibrarySettlesOpenHoldsItWhereItIs() {
        Launcher launcher = startWithApps();
        View root = launcher.getDragLayer();
        float w = root.getWidth(), y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A slow pull halfway across, let go: the library starts to settle open.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves of 0.05 of the width every 100 ms make a slow drag that ends at 0.4 of the
            // width, so the release is a slow let-go rather than a fling. No looper idling
            // follows, so the settle animation is still running when the translation is read.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, (0.9f - 0.05f * i) * w, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 0.4f * w, y, 0));
        OSAppLibraryLayout library = child(launcher, OSAppLibraryLayout.class);
        float settling = library.getTranslationX();
        // A translation above half the width means the library is still mostly off to the right
        // and has not yet opened.
        assertTrue(settling > 0.5f * w);

        // A finger put down on it before it is open takes it where it is.
        root.dispatchTouchEvent(MotionEvent.obtain(t + 1010, t + 1010, MotionEvent.ACTION_DOWN, 0.5f * w, y, 0));
        // The down event stops the animation where it stands instead of letting the library jump.
        assertEquals(settling, library.getTranslationX(), 0.5f);
        root.dispatchTouchEvent(MotionEvent.obtain(t + 1010, t + 1030, MotionEvent.ACTION_UP, 0.5f * w, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once that finger lifts and the looper runs, the library finishes opening to a
        // translation of 0.
        assertEquals(0f, library.getTranslationX(), 0.5f);
    }

    @Test
    public void aSwipeRightOpensTheSideBarButNotWhileTheLibraryIsOpen() {
        Launcher launcher = startWithApps();
        SlidingMenu menu = launcher.getSlidingMenu();
        View sideBar = launcher.findViewById(R.id.side_bar);
        assertFalse(menu.isMenuShowing());

        swipe(launcher, 0.05f, 0.8f);
        assertTrue(menu.isMenuShowing());
        // A scroll of 0 is the open position; the closed position is a scroll equal to the side
        // bar's width, as the check after the tap shows.
        assertEquals(0, menu.getScrollX());
        assertTrue(sideBar.getGlobalVisibleRect(new android.graphics.Rect()));
        // A tap beside the open side bar closes it.
        swipe(launcher, 0.95f, 0.95f);
        assertFalse(menu.isMenuShowing());
        assertEquals(sideBar.getWidth(), menu.getScrollX());

        // With the library opened first, the rightward swipe from the left edge must not open the
        // side bar.
        swipe(launcher, 0.9f, 0.1f);
        swipe(launcher, 0.05f, 0.8f);
        assertFalse(menu.isMenuShowing());
    }

    @Test
    public void eachRowOfTheSideBarOpensItsScreen() {
        Launcher launcher = startWithApps();
        swipe(launcher, 0.05f, 0.8f);
        // rows and screens are parallel arrays paired by index, so a new row needs its activity
        // added at the same position.
        int[] rows = {R.id.side_bar_eye_protection, R.id.side_bar_themes, R.id.side_bar_theme_store, R.id.side_bar_feedback,
                R.id.side_bar_default_home, R.id.side_bar_video_clip, R.id.side_bar_files, R.id.side_bar_change_icon,
                R.id.side_bar_notification_toolbar};
        Class<?>[] screens = {EyeProtectionActivity.class, ThemePreviewActivity.class, KKStoreTabHostActivity.class,
                com.example.feedback_client.MainActivity.class, SetDefaultLauncherActivity.class, com.videoclip.MainActivity.class,
                EditActivity.class, ChangeIconSelectActivity.class, NotificationToolbarMoreActivity.class};
        for (int i = 0; i < rows.length; i++) {
            launcher.findViewById(rows[i]).performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            // The started intent is resolved through the package manager, so a row that starts an
            // implicit intent is still compared by the class name of the activity it reaches.
            assertEquals(screens[i].getName(), launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
    }
}
