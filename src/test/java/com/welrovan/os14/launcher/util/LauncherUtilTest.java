/*
 * Checks three launcher utilities under Robolectric with native graphics: the ranked package list
 * read from the app's assets, the move of an older install's files from external storage into the
 * launcher's own storage when the activity starts, and the palette checks that tell whether a
 * wallpaper is too light or too dark. The migration tests share two helpers: oldFile plants a file
 * where the older layout kept it, and startLauncherAfterVersion stores a prior version number and
 * then starts the activity, so its startup code sees that number.
 */
package com.welrovan.os14.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.palette.graphics.Palette;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherUtilTest {
    @Test
    public void theRankAssetListsTheCountrysAppsFirstThenTheOthersOfChina() {
        // The default locale is JVM-wide, so it is fixed before reading; the expected list is the
        // order the asset gives under Locale.US.
        Locale.setDefault(Locale.US);
        assertEquals(Arrays.asList("com.google.android.youtube", "com.whatsapp", "com.instagram.android",
                        "com.spotify.music", "com.tencent.mm", "com.eg.android.AlipayGphone"),
                FileUtil.readAssetsRankPkgFile(RuntimeEnvironment.getApplication()));
    }

    private static File oldFile(String path) throws Exception {
        // Paths are relative to the shadow external storage root, so each test writes inside
        // Robolectric's sandbox; parent folders are made first because FileWriter does not create
        // them.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("data");
        }
        return file;
    }

    private static void startLauncherAfterVersion(int version) {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage read permissions are granted so that startup code which checks them finds
        // them granted.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        // commit, not apply, so the version is stored before setup() runs the activity's onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_primary_version", version).commit();
        Robolectric.buildActivity(Launcher.class).setup();
    }

    @Test
    public void theLauncherMovesAnOldVersionsDataIntoItsOwnStorageOnce() throws Exception {
        oldFile(".ThemePlay/theme.zip");
        File old = oldFile("launcher_ios14/backups/b1");
        // Version 19 falls in the range that migrates; the next test shows that 20 does not.
        startLauncherAfterVersion(19);
        File moved = new File(FileUtil.getBaseBackupPath(), "b1");
        // Waits at most 100 × 50 ms = 5 s and stops as soon as the copy exists and the source is
        // gone; if time runs out, the asserts below report which half failed.
        for (int i = 0; i < 100 && (!moved.exists() || old.exists()); i++) {
            Thread.sleep(50);
        }
        assertTrue(moved.exists());
        assertTrue(new File(LauncherApplication.getRootPath(), ".ThemePlay/theme.zip").exists());
        assertFalse(old.exists());
        // The flag records that the move ran.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("migrate_android_11", false));
    }

    @Test
    public void aVersionPastTheFlavoursLimitKeepsItsDataWhereItIs() throws Exception {
        File old = oldFile("launcher_ios14/backups/b1");
        startLauncherAfterVersion(20);
        // There is no condition to poll for here, so a fixed 300 ms gives any background move the
        // chance to happen before the test asserts that it did not.
        Thread.sleep(300);
        assertTrue(old.exists());
        assertFalse(new File(FileUtil.getBaseBackupPath(), "b1").exists());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("migrate_android_11", false));
    }

    private static Palette paletteOf(int color) {
        // A single-colour 64×64 bitmap gives a palette whose swatches are all that colour.
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(color);
        // clearFilters drops Palette's default filter, which rejects near-white and near-black
        // colours; without it, a pure white or black bitmap would yield no swatches.
        return Palette.from(wallpaper).clearFilters().generate();
    }

    // syncGetWallpaperPalette reads the device's wallpaper, which the tests' WallpaperManager shadow does not give.
    @Test
    public void aWallpapersPaletteTellsWhichTextColourFailsOnIt() {
        assertTrue(AutoChangeColorUtil.isSuperLight(paletteOf(Color.WHITE)));
        assertFalse(AutoChangeColorUtil.isSuperDark(paletteOf(Color.WHITE)));
        assertTrue(AutoChangeColorUtil.isSuperDark(paletteOf(Color.BLACK)));
        assertFalse(AutoChangeColorUtil.isSuperLight(paletteOf(Color.BLACK)));
    }
}
