package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.welrovan.sidebar.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionActivityTest {
    @Test
    public void rowsSaveTheSwitchesAndTheScheduleTimesOnlyWhileScheduled() {
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        SwitchView enabled = activity.findViewById(R.id.eye_protection_enabled);
        SwitchView scheduled = activity.findViewById(R.id.eye_protection_scheduled);
        SwitchView start = activity.findViewById(R.id.eye_protection_start);
        SharedPreferences prefs = activity.getSharedPreferences(EyeProtectionActivity.PREFS, 0);

        start.findViewById(R.id.content).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        enabled.findViewById(R.id.content).performClick();
        scheduled.findViewById(R.id.content).performClick();
        start.findViewById(R.id.content).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        picker.onClick(picker, TimePickerDialog.BUTTON_POSITIVE);

        assertTrue(prefs.getBoolean("enabled", false));
        assertTrue(prefs.getBoolean("scheduled", false));
        assertEquals(21 * 60 + 30, prefs.getInt("start_minutes", 0));
        assertEquals("21:30", ((TextView) start.findViewById(R.id.time)).getText().toString());

        enabled.findViewById(R.id.content).performClick();
        assertFalse(prefs.getBoolean("enabled", true));
    }
}
