/*
 * Checks that a BlurDrawable made while dark mode is on keeps the same tint colour. It keeps it
 * when the wallpaper changes and when the preferences file is cleared and the looper then drained.
 */
package com.welrovan.os14.launcher.blur;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.blur.BlurWallpaperProvider;

@RunWith(RobolectricTestRunner.class)
public class BlurDrawableDarkModeTest {
    @Test
    public void savedDarkTintIsKeptAcrossWallpaperChangesAndAClearedFileOnlyRedraws() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so dark mode is already on when the provider and drawable
        // read the preferences.
        prefs.edit().putBoolean("dark_mode", true).commit();
        // The provider is a process-wide singleton: drop one an earlier test made.
        ReflectionHelpers.setStaticField(BlurWallpaperProvider.class, "sInstance", null);
        // getInstance builds a fresh provider because sInstance was just set to null, so it sees
        // this test's dark-mode preference.
        BlurDrawable drawable = new BlurDrawable(BlurWallpaperProvider.getInstance(context), 0f, 3);
        assertEquals(0x50000000, drawable.tintPaint.getColor());
        drawable.onWallpaperChanged();
        assertEquals(0x50000000, drawable.tintPaint.getColor());

        // Clearing the file removes "dark_mode" too. The idle runs any change listener that was
        // posted, and the tint must still not change.
        prefs.edit().clear().commit();
        ShadowLooper.idleMainLooper();
        assertEquals(0x50000000, drawable.tintPaint.getColor());
    }
}
