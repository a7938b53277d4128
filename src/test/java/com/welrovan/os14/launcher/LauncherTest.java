/*
 * Tests the home screen activity and holds static helpers that the photo-frame tests call too:
 * start builds and idles a Launcher, widgets lists the current page's children in order,
 * addFromWidgetsView taps an entry of the widgets view, and the touch helpers send a finger down,
 * ten moves and a lift through the root view while advancing the paused main looper. The tests
 * cover the home intent, default widgets, the clock and time zone, settings observers, placement
 * kept across a restart, the search style step, battery level, scrolling widgets into view,
 * long-press editors, the side menu and cell placement.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnorio.lib.framewidget.FrameEditActivity;
import com.example.search.SearchActivity;
import com.midelor.photoframe.SelectRahmenActivity;
import com.welrovan.os14.launcher.folder.FolderSuperConfigActivity;
import com.welrovan.os14.widget.battery.BatteryCircleView;
import com.welrovan.os14.widget.clock.ClockView;
import com.welrovan.os14.widget.flip.FlipWidgetConfigBottomSheet;
import com.welrovan.os14.widget.flip.FlipWidgetView;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.support.TimeChangeNotifier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    public static Launcher start() {
        // Beyond setup, window focus is delivered and the main looper idled, so work posted during
        // start-up has run by the time the launcher is returned; each call builds a new activity
        // over the same stored data.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    public static List<View> widgets(Launcher launcher) {
        ViewGroup page = launcher.mWorkspace.getCurrentCellLayout();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) views.add(page.getChildAt(i));
        return views;
    }

    /** Taps the widgets button, then the kind with this label. */
    public static void addFromWidgetsView(Launcher launcher, String label) {
        launcher.findViewById(R.id.widgets_button).performClick();
        ViewGroup list = launcher.findViewById(R.id.widgets_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is cast to Button, so any other view in the list throws; every matching
            // entry is clicked, and a label matching none clicks nothing, leaving later assertions
            // to fail.
            if (((Button) list.getChildAt(i)).getText().toString().equals(label)) list.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Puts a finger on the middle of the view through the window, keeps it there for ms while it
     * moves up or down by dy, then lifts it.
     */
    public static void touch(View view, long ms, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates is sent through the root view, so parents see
        // the touch and may intercept it as with a real finger.
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, ms, 0, dy);
    }

    /** Puts a finger on this point of the window, keeps it there for ms while it moves by dx and dy, then lifts it. */
    public static void touch(View root, float x, float y, long ms, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // ms is split into ten integer steps, so for ms 550 each step advances the clock 55 ms
            // and an ms under 10 advances nothing; each event time then follows the clock.
            ShadowLooper.idleMainLooper(ms / 10, TimeUnit.MILLISECONDS);
            // Each move covers a tenth more of the offset: for dy -120 the finger is at -12, -24,
            // and so on to -120.
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A hold of the long-press time. */
    public static void hold(View view) {
        // The extra 50 ms spread over the ten steps makes the hold pass the long-press timeout
        // before the lift; with a 500 ms timeout that is ten steps of 55 ms.
        touch(view, ViewConfiguration.getLongPressTimeout() + 50, 0);
    }

    @Test
    public void theHomeActivityIsTheLauncherAndShowsTheDefaultWidgets() {
        // Restricted to this package, so the first match must be the Launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage("com.welrovan.os14.launcher");
        List<ResolveInfo> homes = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(home, 0);
        assertEquals(Launcher.class.getName(), homes.get(0).activityInfo.name);

        Launcher launcher = start();
        List<View> widgets = widgets(launcher);
        // Three default widgets: index 1 is the clock, index 0 opens search when clicked, and
        // index 2 is read as the battery widget in a later test.
        assertEquals(3, widgets.size());
        assertTrue(widgets.get(1) instanceof ClockView);
        widgets.get(0).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDigitalClockShowsTheTimeOfTheZoneItIsChangedTo() {
        // The time receiver is registered once a process, and each test has an application of its own.
        ReflectionHelpers.setStaticField(TimeChangeNotifier.class, "receiver", null);
        // The default zone is process-wide, so it is put back in finally, or later tests would run
        // in GMT+05:30.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            Launcher launcher = start();
            // The zone changes only after start, so the clock can show the new time only by
            // reacting to the broadcast.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            ShadowLooper.idleMainLooper();
            // The expected text follows the same 24-hour setting: k gives hours 1 to 24, h gives 1
            // to 12.
            String now = DateFormat.format(DateFormat.is24HourFormat(launcher) ? "k:mm" : "h:mm", Calendar.getInstance()).toString();
            assertEquals(now, ((TextView) launcher.findViewById(R.id.digital_clock)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aClosedHomeScreenLeavesNoClockWatchingTheSettings() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ShadowLooper.idleMainLooper();
        ContentResolver resolver = controller.get().getContentResolver();
        // The two observers on the system settings present after start must be gone once the
        // activity is destroyed; the controller is kept to drive those lifecycle steps.
        assertEquals(2, shadowOf(resolver).getContentObservers(Settings.System.CONTENT_URI).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(resolver).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void aWidgetAddedFromTheWidgetsViewStaysPlacedAfterARestart() {
        Launcher launcher = start();
        addFromWidgetsView(launcher, "Battery");
        assertEquals(4, widgets(launcher).size());
        assertEquals(View.GONE, launcher.findViewById(R.id.widgets_view).getVisibility());

        // A second start builds a new Launcher over the same stored data, so four widgets with the
        // battery last show the placement was saved.
        List<View> again = widgets(start());
        assertEquals(4, again.size());
        assertEquals(LauncherKKWidgetHost.TYPE_BATTERY, ((ItemInfo) again.get(3).getTag()).itemType);
    }

    @Test
    public void aDroppedSearchWidgetIsPlacedInTheStyleChosenForIt() {
        Launcher launcher = start();
        addFromWidgetsView(launcher, "Search");
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectSearchStyleActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(asked.getBooleanExtra("is_drop_widget", false));
        assertEquals(3, widgets(launcher).size());

        SelectSearchStyleActivity style = Robolectric.buildActivity(SelectSearchStyleActivity.class, asked).setup().get();
        style.findViewById(R.id.layout_search_google).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(style.isFinishing());

        List<View> widgets = widgets(launcher);
        assertEquals(4, widgets.size());
        ItemInfo info = (ItemInfo) widgets.get(3).getTag();
        // The placed widget takes the id handed to the style screen; the -1 default fails the
        // check if the extra is missing.
        assertEquals(asked.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), info.id);
        assertEquals("Google", ((TextView) ((ViewGroup) widgets.get(3)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theBatteryWidgetFollowsTheLevelTheLauncherPassesOnAndTheClockShowsTheTime() throws Exception {
        Launcher launcher = start();
        launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        BatteryCircleView circle = (BatteryCircleView) ((ViewGroup) widgets(launcher).get(2)).getChildAt(0);
        Field progress = BatteryCircleView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // 50 of 100 is half a turn, 0.5 x 360 = 180, with 0.01 allowed for float arithmetic; the
        // private progress field is read by reflection.
        assertEquals(180f, progress.getFloat(circle), 0.01f);

        String text = ((TextView) launcher.findViewById(R.id.digital_clock)).getText().toString();
        // One or two hour digits, then two minute digits, fitting both 12 and 24-hour formats.
        assertTrue(text, text.matches("\\d{1,2}:\\d\\d"));
    }

    /**
     * Drags the page slowly, the finger on the part of the widget that it shows, until the widget
     * is wholly in the page.
     */
    private static void bringIntoView(Launcher launcher, View widget) {
        int[] page = new int[2];
        int[] at = new int[2];
        launcher.mWorkspace.getLocationInWindow(page);
        int pageBottom = page[1] + launcher.mWorkspace.getHeight();
        for (int drags = 0; drags < 3; drags++) {
            widget.getLocationInWindow(at);
            if (at[1] >= page[1] && at[1] + widget.getHeight() <= pageBottom) return;
            // The finger goes on the middle of the part of the widget inside the page, so the
            // touch lands on the widget itself.
            float shownMiddle = (Math.max(at[1], page[1]) + Math.min(at[1] + widget.getHeight(), pageBottom)) / 2f;
            // The offset moves the widget's top to where it would be centred: for a page from 0 to
            // 800 and a 200-tall widget at y 700, the finger starts at 750 and moves by (0 + 800 -
            // 200) / 2 - 700 = -400.
            touch(widget.getRootView(), at[0] + widget.getWidth() / 2f, shownMiddle, 1000, 0, (page[1] + pageBottom - widget.getHeight()) / 2f - at[1]);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // A widget still outside the page after three drags fails the test, naming its last
        // measured top.
        fail(widget + " stays out of the page at y " + at[1]);
    }

    private static String heldOpens(Launcher launcher, View widget) {
        hold(widget);
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetsAddedPastTheFullPageAreScrolledIntoViewByAFingerAndAHoldOpensTheirSettings() {
        Launcher launcher = start();
        for (String label : new String[] {"Flip widget", "Photo frame", "Folder", "Frame widget"}) {
            addFromWidgetsView(launcher, label);
        }
        // The photo frame starts its frame picker on being added; getNextStartedActivity takes
        // that intent off the queue before the holds below read it.
        assertEquals(SelectRahmenActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        List<View> widgets = widgets(launcher);
        assertEquals(7, widgets.size());

        FlipWidgetView flip = (FlipWidgetView) widgets.get(3);
        bringIntoView(launcher, flip);
        hold(flip);
        FlipWidgetConfigBottomSheet sheet = (FlipWidgetConfigBottomSheet) launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame");
        ViewGroup sheetRoot = (ViewGroup) sheet.getView();
        // The sheet's controls are tapped by position in its layout, so a change there taps
        // something else.
        sheetRoot.getChildAt(1).performClick();
        ((ViewGroup) sheetRoot.getChildAt(2)).getChildAt(0).performClick();
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        // A swipe up on the flip widget turns it to its second page and leaves the page where it is.
        int scrolled = launcher.mWorkspace.getScrollY();
        touch(flip, ViewConfiguration.getLongPressTimeout(), -flip.getHeight() * 0.6f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView pages = flip.findViewById(R.id.flip_recyclerview);
        // Page 1 fully visible means the flip turned one page, and the unchanged scroll shows the
        // workspace did not take the swipe.
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(scrolled, launcher.mWorkspace.getScrollY());

        bringIntoView(launcher, widgets.get(4));
        assertEquals(SelectRahmenActivity.class.getName(), heldOpens(launcher, widgets.get(4)));
        bringIntoView(launcher, widgets.get(5));
        assertEquals(FolderSuperConfigActivity.class.getName(), heldOpens(launcher, widgets.get(5)));
        bringIntoView(launcher, widgets.get(6));
        assertEquals(FrameEditActivity.class.getName(), heldOpens(launcher, widgets.get(6)));

        View layer = launcher.getDragLayer();
        // A quick swipe from 5% of the width across 75% of it at mid height over 160 ms; for a
        // 480-wide layer it starts at x 24 and moves 360.
        touch(layer, layer.getWidth() * 0.05f, layer.getHeight() / 2f, 160, layer.getWidth() * 0.75f, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theCellLayoutPutsEachWidgetAtTheFirstFreeCellsItsSpanFits() {
        Launcher launcher = start();
        // Search 4x1, clock 2x2, battery 2x2, then a second clock-sized battery and a 4x2 flip widget.
        launcher.mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_FLIP, launcher.allocateWidgetId());
        launcher.mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_BATTERY, launcher.allocateWidgetId());
        ViewGroup page = launcher.mWorkspace.getCurrentCellLayout();
        // The page is measured at an exact width of 400 with no height limit before its cells are
        // read.
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Search fills row 0 and the clock and battery sit side by side in rows 1 and 2; of the
        // two added widgets, whichever comes first takes rows 3 and 4, and as the flip widget
        // spans all four columns the other one starts at row 5 either way.
        int[][] cells = {{0, 0}, {0, 1}, {2, 1}, {0, 3}, {0, 5}};
        for (int i = 0; i < cells.length; i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams();
            assertEquals("x of " + i, cells[i][0], lp.cellX);
            assertEquals("y of " + i, cells[i][1], lp.cellY);
        }
    }
}
