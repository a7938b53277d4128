/*
 * Settings screen for the eye-protection filter, backed by one preferences file that isFilterOn
 * also reads, so other code can ask whether the filter should show now. Each of the four
 * SwitchView rows has an index from 0 to 3. That index picks its entry in KEYS and
 * DEFAULT_MINUTES, and it comes back as the position in onRowClick. Switch rows save their state
 * when tapped; time rows open a 24-hour picker and save minutes since midnight. After every
 * change, showTimes redraws both times and enables them only while the schedule switch is on.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welrovan.sidebar.view.SwitchView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The eye-protection settings: the filter on or off, on a schedule or not, and the schedule's
 * start and end times. Each row saves its value at once; the time rows follow the schedule row.
 */
public class EyeProtectionActivity extends Activity implements SwitchView.SwitchListener {
    public static final String PREFS = "eye_protection";
    static final int ROW_ENABLED = 0;
    static final int ROW_SCHEDULED = 1;
    static final int ROW_START = 2;
    static final int ROW_END = 3;
    private static final String[] KEYS = {"enabled", "scheduled", "start_minutes", "end_minutes"};
    /**
     * Defaults are 22:00 (1320) for the start and 07:00 (420) for the end; only the time rows read
     * this array.
     */
    private static final int[] DEFAULT_MINUTES = {0, 0, 22 * 60, 7 * 60};

    private final SwitchView[] rows = new SwitchView[4];
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_protection);
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        int[] ids = {R.id.eye_protection_enabled, R.id.eye_protection_scheduled, R.id.eye_protection_start,
                R.id.eye_protection_end};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = findViewById(ids[i]);
            // Registers this activity along with the row's index, which returns as position in
            // onRowClick.
            rows[i].setListener(this, i);
        }
        rows[ROW_ENABLED].setOn(prefs.getBoolean(KEYS[ROW_ENABLED], false));
        rows[ROW_SCHEDULED].setOn(prefs.getBoolean(KEYS[ROW_SCHEDULED], false));
        rows[ROW_END].hideDivider();
        // Must run after the schedule switch is set, because it reads that switch to enable the
        // time rows.
        showTimes();
    }

    private static int minutes(SharedPreferences prefs, int row) {
        return prefs.getInt(KEYS[row], DEFAULT_MINUTES[row]);
    }

    /**
     * Whether the filter shows now: turned on and, when scheduled, from the start time up to the
     * end time (past midnight when the end comes first).
     */
    public static boolean isFilterOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
        if (!prefs.getBoolean(KEYS[ROW_ENABLED], false)) {
            return false;
        }
        if (!prefs.getBoolean(KEYS[ROW_SCHEDULED], false)) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        // Minutes since midnight in the device's time zone; for example, 23:15 is 1395.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = minutes(prefs, ROW_START);
        int end = minutes(prefs, ROW_END);
        // When start <= end, the window falls within one day and the end itself is excluded; equal
        // times make it empty. Otherwise it wraps past midnight: from 1320 to 420, 1395 and 360
        // are on but 720 is off.
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    private void showTimes() {
        boolean scheduled = rows[ROW_SCHEDULED].isOn();
        for (int row = ROW_START; row <= ROW_END; row++) {
            // Formats minutes as HH:mm; for example, 1320 becomes 22:00.
            rows[row].setValue(String.format(Locale.US, "%02d:%02d", minutes(prefs, row) / 60, minutes(prefs, row) % 60));
            // The times can be edited only while scheduling is on, but they still show when it is
            // off.
            rows[row].setItemEnabled(scheduled);
        }
    }

    /** A row was tapped: a switch row has flipped already, a time row asks for its time. */
    public final void onRowClick(int position) {
        if (position == ROW_ENABLED || position == ROW_SCHEDULED) {
            // The switch already shows its new state, so isOn is saved as it is. apply updates the
            // in-memory values at once, so showTimes sees the change.
            prefs.edit().putBoolean(KEYS[position], rows[position].isOn()).apply();
            showTimes();
            return;
        }
        // Opens at the saved time in 24-hour mode; cancelling the dialog saves nothing.
        new TimePickerDialog(this, (view, hour, minute) -> {
            prefs.edit().putInt(KEYS[position], hour * 60 + minute).apply();
            showTimes();
        }, minutes(prefs, position) / 60, minutes(prefs, position) % 60, true).show();
    }
}
