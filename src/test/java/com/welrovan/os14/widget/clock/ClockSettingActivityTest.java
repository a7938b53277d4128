/*
 * Follows a clock widget from the widget list onto the workspace. Dropping it starts the clock
 * settings activity in drop mode, picking a theme there stores the theme key, and once that
 * activity loses focus the launcher places a ClockView on the current page. The test then checks
 * the two gestures on the placed clock: a hold starts the settings activity in edit mode, and a
 * short tap starts the registered clock app instead. The start type extra and the drop flag in
 * each intent tell the two settings modes apart.
 */
package com.welrovan.os14.widget.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherTest;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClockSettingActivityTest {
    @Test
    public void aDroppedClockIsPlacedOnceAThemeIsPickedAndAPlacedOneOpensTheEditor() {
        // Registers an exported clock activity with the package manager so the tap at the end has
        // an app to launch.
        ActivityInfo clockApp = new ActivityInfo();
        clockApp.packageName = "com.android.deskclock";
        clockApp.name = "com.android.deskclock.DeskClock";
        clockApp.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(clockApp);
        Launcher launcher = LauncherTest.start();
        LauncherTest.addFromWidgetsView(launcher, "Clock");
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        assertEquals(101, asked.getIntExtra("extra_start_type", 0));
        assertTrue(asked.getBooleanExtra("extra_is_drop_widget", false));

        // The settings activity is built from the exact intent the launcher asked for, so it sees
        // the same extras.
        ActivityController<ClockSettingActivity> controller = Robolectric.buildActivity(ClockSettingActivity.class, asked).setup();
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        RecyclerView grid = controller.get().findViewById(R.id.theme_grid);
        int[] row = new int[2];
        int[] bar = new int[2];
        grid.getChildAt(0).getLocationInWindow(row);
        controller.get().findViewById(R.id.action_bar).getLocationInWindow(bar);
        // Compares window coordinates, so a grid drawn under the action bar fails.
        assertTrue("the first row starts below the action bar", row[1] >= bar[1] + controller.get().findViewById(R.id.action_bar).getHeight());
        // The third cell of the grid is the theme whose key is checked below.
        grid.getChildAt(2).performClick();
        // Idling 60 ms of clock time lets work posted after the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("kk_clock_theme_key_default_third", SettingData.getWidgetClockThemeKey(launcher));

        // Losing focus is the point where the launcher places the dropped clock; the page then
        // holds four views, with the clock last.
        controller.windowFocusChanged(false);
        ShadowLooper.idleMainLooper();
        ViewGroup page = launcher.mWorkspace.getCurrentCellLayout();
        assertEquals(4, page.getChildCount());
        assertTrue(page.getChildAt(3) instanceof ClockView);

        LauncherTest.hold(page.getChildAt(3));
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(102, edit.getIntExtra("extra_start_type", 0));
        assertFalse(edit.getBooleanExtra("extra_is_drop_widget", true));
        assertNull("a hold is not also a tap", shadowOf(launcher).getNextStartedActivity());

        // A 50 ms touch that does not move stays under the long-press timeout, so it counts as a
        // tap.
        LauncherTest.touch(page.getChildAt(3), 50, 0);
        assertEquals(clockApp.name, shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull("a tap opens no settings", shadowOf(launcher).getNextStartedActivity());
    }
}
