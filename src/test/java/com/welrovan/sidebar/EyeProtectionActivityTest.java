/*
 * Tests the eye-protection settings screen and its effect on the home screen's filter overlay.
 * Each row is a SwitchView, and taps go to its R.id.content child. The start and end rows open a
 * TimePickerDialog only once protection and scheduling are both on. The chosen times are saved in
 * SharedPreferences as minutes since midnight. The second test opens the screen from the
 * launcher's side bar and watches the launcher's eye_protection_filter view become visible or gone
 * as the switches and the schedule window change.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.sidebar.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionActivityTest {
    @Test
    public void rowsSaveTheSwitchesAndTheScheduleTimesOnlyWhileScheduled() {
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        SwitchView enabled = activity.findViewById(R.id.eye_protection_enabled);
        SwitchView scheduled = activity.findViewById(R.id.eye_protection_scheduled);
        SwitchView start = activity.findViewById(R.id.eye_protection_start);
        SharedPreferences prefs = activity.getSharedPreferences(EyeProtectionActivity.PREFS, 0);

        // Tapping the start row with both switches off opens no picker.
        start.findViewById(R.id.content).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        enabled.findViewById(R.id.content).performClick();
        scheduled.findViewById(R.id.content).performClick();
        start.findViewById(R.id.content).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        // Calling the positive-button handler directly takes the same path as the user pressing
        // OK, which is where the time is saved.
        picker.onClick(picker, TimePickerDialog.BUTTON_POSITIVE);

        assertTrue(prefs.getBoolean("enabled", false));
        assertTrue(prefs.getBoolean("scheduled", false));
        // 21:30 is stored as 21 * 60 + 30 = 1290 minutes.
        assertEquals(21 * 60 + 30, prefs.getInt("start_minutes", 0));
        assertEquals("21:30", ((TextView) start.findViewById(R.id.time)).getText().toString());

        enabled.findViewById(R.id.content).performClick();
        // The default of true means this can pass only if false was actually stored.
        assertFalse(prefs.getBoolean("enabled", true));
    }

    private static void setTime(EyeProtectionActivity screen, int row, int minutes) {
        screen.findViewById(row).findViewById(R.id.content).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Wraps minutes into 0..1439 before splitting them into hour and minute. For example, -60
        // gives (1380) → 23:00, and 1500 gives 60 → 01:00. The minute part works because 1440 is a
        // multiple of 60. Inputs below -1440 would still be negative.
        picker.updateTime((minutes + 1440) % 1440 / 60, (minutes + 1440) % 60);
        picker.onClick(picker, TimePickerDialog.BUTTON_POSITIVE);
    }

    @Test
    public void theSideBarOpensItAndTheHomeScreenIsFilteredWhileItIsOnAndWithinItsHours() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View filter = launcher.findViewById(R.id.eye_protection_filter);
        // The filter is hidden before protection is enabled.
        assertEquals(View.GONE, filter.getVisibility());
        launcher.findViewById(R.id.side_bar_eye_protection).performClick();
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.eye_protection_enabled).findViewById(R.id.content).performClick();
        // With scheduling off, enabling alone shows the filter at once.
        assertEquals(View.VISIBLE, filter.getVisibility());
        screen.findViewById(R.id.eye_protection_scheduled).findViewById(R.id.content).performClick();
        // The window is built around the current time, so the test holds at any hour.
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        setTime(screen, R.id.eye_protection_start, minute + 60);
        setTime(screen, R.id.eye_protection_end, minute + 120);
        // The window starts an hour from now, so now lies outside it. Near midnight the times
        // wrap; at 23:30 the window is 00:30 to 01:30, still outside.
        assertEquals(View.GONE, filter.getVisibility());
        setTime(screen, R.id.eye_protection_start, minute - 60);
        // Moving the start an hour back puts now inside the window. At 00:30 this gives 23:30 to
        // 02:30, a window that crosses midnight and still contains now.
        assertEquals(View.VISIBLE, filter.getVisibility());

        screen.findViewById(R.id.eye_protection_enabled).findViewById(R.id.content).performClick();
        // Turning protection off hides the filter even inside the scheduled hours.
        assertEquals(View.GONE, filter.getVisibility());
    }
}
