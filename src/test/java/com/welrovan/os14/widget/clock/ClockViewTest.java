/*
 * Checks ClockView against the theme stored in preferences and against the time of day. The theme
 * key is written through PreferenceHelper; the view reads it when the launcher builds its
 * workspace and again when the update broadcast arrives, and each theme sets its face and hand
 * drawables. The hand test runs the view's rotation updater once and compares each hand's rotation
 * with the current time.
 */
package com.welrovan.os14.widget.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import prefs.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ClockViewTest {
    static void setTheme(Launcher context, String key) {
        PreferenceHelper.getInstance(context).putString(PreferenceHelper.getPrefsName(context), "pref_widget_clock_theme_key", key);
    }

    static int res(ClockView clock, int id) {
        ImageView view = clock.findViewById(id);
        // Returns 0 when the ImageView has no drawable, so a theme without that hand compares as
        // 0.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theClockDrawsTheChosenThemeAndAppliesANewOneOnTheUpdateBroadcast() {
        // A launcher that is built but not set up only supplies a context for writing the theme
        // before the real launcher starts.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        setTheme(launcher, "kk_clock_theme_key_default_12");
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The clock is the second view on the current page.
        ClockView clock = (ClockView) launcher.mWorkspace.getCurrentCellLayout().getChildAt(1);
        assertEquals(R.drawable.clock_theme_12_face, res(clock, R.id.face));
        assertEquals(R.drawable.clock_theme_12_minute, res(clock, R.id.minute));
        assertEquals(R.drawable.clock_theme_12_second, res(clock, R.id.second));

        setTheme(launcher, "kk_clock_theme_key_default_11");
        // setPackage limits the broadcast to this app's receivers.
        launcher.sendBroadcast(new Intent("action_clock_view_update").setPackage("com.welrovan.os14.launcher"));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.clock_theme_11_face, res(clock, R.id.face));
        assertEquals(R.drawable.clock_theme_11_minute, res(clock, R.id.minute));
        // Theme 11 has no second hand.
        assertEquals(0, res(clock, R.id.second));
    }

    @Test
    public void theHandsShowTheTime() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowLooper.idleMainLooper();
        ClockView clock = (ClockView) launcher.mWorkspace.getCurrentCellLayout().getChildAt(1);
        Calendar now = Calendar.getInstance();
        clock.rotationUpdater.run();
        // 6° per minute plus 0.1° per second; at 10:15:30 the minute hand is at 93° and the hour
        // hand at 10 × 30 + 15 / 2 = 307.5°, each checked within 1°.
        float minute = now.get(Calendar.MINUTE) * 6 + now.get(Calendar.SECOND) / 10f;
        assertEquals(minute, clock.findViewById(R.id.minute).getRotation(), 1f);
        float hour = now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2f;
        assertEquals(hour, clock.findViewById(R.id.hour).getRotation(), 1f);
    }
}
