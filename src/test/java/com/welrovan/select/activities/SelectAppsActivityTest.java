/*
 * Drives the app picker end to end in Robolectric. Every test starts with three installed apps
 * (Cherry, apple, 北京) and opens the picker through its public start helpers. It then taps cells of
 * the paged grid and checks the result intent, the title, the toast, the check icon or the scroll
 * position. AsyncTasks run inline, and the main looper is idled after setup, so the list is loaded
 * and split into PageLayout pages before any cell is read. A cell is addressed by its page index
 * in pagedView and its child index within that page.
 */
package com.welrovan.select.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.AppInfo;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectAppsActivityTest {
    /**
     * Kept so tests can compare the picker's returned component list with what was installed.
     */
    private ComponentName cherry;
    private ComponentName apple;

    @Before
    public void installThreeApps() {
        InstalledApps.reset();
        // Runs AsyncTask work on the calling thread, so the app list is already loaded when
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The labels mix case and script: the expected first page apple, 北京, Cherry shows
        // lower-case apple sorting before Cherry and 北京 falling between them.
        cherry = InstalledApps.install("com.example.cherry", "Cherry");
        apple = InstalledApps.install("com.example.apple", "apple");
        InstalledApps.install("com.example.beijing", "北京");
    }

    @After
    public void clearLists() {
        // Clears again afterwards, since the lists are static and would leak into the next test.
        InstalledApps.reset();
    }

    /** Starts the picker the way start(...) does, for request 4001. */
    private static SelectAppsActivity open(int maxCount) {
        // A real caller is needed because start(...) launches for a result, and only the caller's
        // shadow records that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty list means nothing is preselected.
        SelectAppsActivity.start(caller, new ArrayList<>(), maxCount);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Building the picker from the recorded intent passes its extras, including maxCount,
        // exactly as start(...) set them.
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, started).setup().get();
        // Idling 600 ms of looper time lets delayed work the picker posts during setup run before
        // the grid is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static View cell(SelectAppsActivity activity, int page, int index) {
        // page and index are both zero-based, and index counts cells within that page only.
        return ((PageLayout) activity.pagedView.getChildAt(page)).getChildAt(index);
    }

    private static String name(SelectAppsActivity activity, int index) {
        return ((TextView) cell(activity, 0, index).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void startListsTheInstalledAppsByNameOnTheFirstPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAppsActivity.start(caller, new ArrayList<>(), 5);
        // The picker is started for request code 4001, which callers match in onActivityResult.
        assertEquals(4001, shadowOf(caller).getNextStartedActivityForResult().requestCode);

        SelectAppsActivity activity = open(5);

        // Three apps fit on one page, so no second page is created.
        assertEquals(1, activity.pagedView.getChildCount());
        assertEquals(Arrays.asList("apple", "北京", "Cherry"),
                Arrays.asList(name(activity, 0), name(activity, 1), name(activity, 2)));
    }

    @Test
    public void confirmReturnsExactlyTheTwoAppsTapped() {
        SelectAppsActivity activity = open(5);
        // Cherry (index 2) is tapped before apple (index 0), yet the result lists apple first: the
        // returned order follows the grid, not the order of taps.
        cell(activity, 0, 2).performClick();
        cell(activity, 0, 0).performClick();
        activity.findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ComponentName> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_selected");
        assertEquals(Arrays.asList(apple, cherry), result);
    }

    @Test
    public void selectingPastTheMaximumIsRefused() {
        // With maxCount 1, the tap on 北京 is refused with a toast, and apple stays the only
        // selection.
        SelectAppsActivity activity = open(1);
        cell(activity, 0, 0).performClick();
        cell(activity, 0, 1).performClick();
        activity.findViewById(R.id.confirm).performClick();

        List<ComponentName> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_selected");
        assertEquals(Arrays.asList(apple), result);
        assertEquals("Over max limit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnAnAppOfALaterPageSelectsIt() {
        // Adds "Avocado a" to "Avocado t", 23 apps in all. They sort after apple and before 北京,
        // which pushes the list onto a second page.
        for (int i = 0; i < 20; i++) {
            InstalledApps.install("com.example.a" + i, "Avocado " + (char) ('a' + i));
        }
        SelectAppsActivity activity = open(5);
        View later = cell(activity, 1, 0);
        later.performClick();
        activity.findViewById(R.id.confirm).performClick();

        // The radio_on drawable shows that the check icon of a later-page cell is redrawn, not
        // just the selection data.
        assertEquals(R.drawable.iconfont_radio_on,
                shadowOf(((ImageView) later.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());
        List<ComponentName> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_selected");
        // The expected component is read from the cell's AppInfo tag, so the assertion does not
        // depend on how many cells fit on a page.
        assertEquals(Arrays.asList(((AppInfo) later.getTag()).componentName), result);
    }

    @Test
    public void startFromLauncherPutsTheSelectedAppsFirstAndCountsThemInTheTitle() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Cherry is preselected, the package filter is null, and 7 and false are passed through
        // unchanged.
        SelectAppsActivity.startFromLauncher(launcher, "Dock", new ArrayList<>(Arrays.asList(cherry)), null, 7, false);
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Index 1 is apple because the preselected Cherry is moved to the front. Tapping apple
        // makes two selections.
        cell(activity, 0, 1).performClick();

        assertEquals(Arrays.asList("Cherry", "apple"), Arrays.asList(name(activity, 0), name(activity, 1)));
        // The title reads 2 selected over 3. The denominator is 3, not the 7 passed in.
        assertEquals("Dock (2/3)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aPackageFilteredOnTheFirstOpenStaysOutOnceTheAppsLoad() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The filter string names com.example.beijing, so 北京 must stay out even though the app
        // list loads later.
        SelectAppsActivity.startFromLauncher(launcher, "Dock", new ArrayList<>(), "com.example.beijing;", 7, false);
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // Only apple and Cherry remain, so the page holds two cells.
        assertEquals(2, ((PageLayout) activity.pagedView.getChildAt(0)).getChildCount());
        assertEquals(Arrays.asList("apple", "Cherry"), Arrays.asList(name(activity, 0), name(activity, 1)));
    }

    @Test
    public void aTapOnAScrubberLetterTurnsToThePageOfItsSection() {
        for (int i = 0; i < 20; i++) {
            InstalledApps.install("com.example.a" + i, "Avocado " + (char) ('a' + i));
        }
        SelectAppsActivity activity = open(5);
        BaseRecyclerViewScrubber scrubber = activity.findViewById(R.id.scrubber);
        // Sections A, B (北京) and C (Cherry): C's first app is the 23rd, on page 2.
        scrubber.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, scrubber.getHeight() * 2.5f / 3, 0));
        // 700 ms lets the delayed section jump run. computeScroll then applies the scroller's
        // position without waiting for a draw pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        activity.pagedView.computeScroll();

        assertEquals("C", ((TextView) activity.findViewById(R.id.tv_section)).getText().toString());
        // Page indices are zero-based, so 1 is the second page, where Cherry sits.
        assertEquals(1, activity.pagedView.getCurrentPage());
        // Page 1 starts exactly one content width in, which is the full width minus the left and
        // right padding.
        assertEquals(activity.pagedView.getWidth() - activity.pagedView.getPaddingLeft()
                - activity.pagedView.getPaddingRight(), activity.pagedView.getScrollX());
    }
}
