/*
 * Derives a Palette from the current wallpaper, stores it in a shared static field, and judges
 * whether black or white would be readable against a palette. syncGetWallpaperPalette passes a
 * Runnable that fills mWallpaperPalette to AsyncRequest.runWithCallback, along with the caller's
 * callback. isSuperDark and isSuperLight weigh a palette's swatches by pixel count. Readers of
 * mWallpaperPalette share it with that Runnable, which writes it.
 */
package com.welrovan.os14.launcher.util;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import app.blur.BlurWallpaperProvider;
import app.support.AsyncRequest;
import app.support.DensityUtils;
import app.support.ResultCallback;
import app.wallpaper.WallpaperHelper;

import com.welrovan.os14.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public final class AutoChangeColorUtil {

    /**
     * It is not cleared before a new attempt, so a palette from an earlier call stays if every
     * source fails, and it becomes null only when the final bitmap fallback finds no usable
     * bitmap.
     */
    public static Palette mWallpaperPalette;

    /**
     * 对比度达标(>= 2)的色块像素数多于不达标的像素数时，认为该颜色在壁纸上可读
     */
    private static boolean isLegibleOnWallpaper(int color, List<Palette.Swatch> swatches) {
        int totalMatch = 0, totalFail = 0;
        for (Palette.Swatch s : swatches) {
            // The swatch color is forced opaque because ColorUtils.calculateContrast rejects a
            // translucent background; the candidate color is the foreground.
            final boolean match = ColorUtils.calculateContrast(color,
                    ColorUtils.setAlphaComponent(s.getRgb(), 255)) >= 2;
            final int population = s.getPopulation();
            if (match) {
                totalMatch += population;
            } else {
                totalFail += population;
            }
        }
        // Strict comparison, so ties count as not legible: 100 matching pixels against 100 failing
        // returns false, and an empty swatch list (0 against 0) also returns false.
        return totalMatch > totalFail;
    }

    public static boolean isSuperDark(Palette palette) {
        // True when black fails on the wallpaper, so the wallpaper is too dark for black.
        return !isLegibleOnWallpaper(Color.BLACK, palette.getSwatches());
    }

    /**
     * True when white fails the contrast vote; with an empty swatch list this and isSuperDark both
     * return true.
     */
    public static boolean isSuperLight(Palette palette) {
        return !isLegibleOnWallpaper(Color.WHITE, palette.getSwatches());
    }

    /**
     * Sources are tried in order: the blurred wallpaper bitmap when blur is enabled, then the
     * system WallpaperColors, then the wallpaper drawable's bitmap.
     */
    public static void syncGetWallpaperPalette(final LauncherApplication application, ResultCallback callback) {
        AsyncRequest.runWithCallback(new Runnable() {
            @Override
            public void run() {
                Context context = application;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                try {
                    boolean fromBlur = false;
                    if (DensityUtils.useBlurWallpaper) {
                        Bitmap bitmap = BlurWallpaperProvider.getInstance(context).primaryBitmap;
                        // A recycled bitmap cannot be read, so it is skipped and the next source
                        // is tried.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            mWallpaperPalette = Palette.from(bitmap).clearFilters().generate();
                            fromBlur = true;
                        }
                    }
                    if (!fromBlur) {
                        // WallpaperColors exists only from API 27 (O_MR1), so older devices go
                        // straight to the bitmap fallback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            WallpaperColors colors = WallpaperHelper.currentWallpaperColors(wallpaperManager);
                            if (colors != null) {
                                Color primaryColor = colors.getPrimaryColor();
                                ArrayList<Palette.Swatch> data = new ArrayList<>();
                                // Only the primary color is used, as a single swatch with
                                // population 5, so each contrast vote is 5 against 0 and is
                                // decided by that one color.
                                data.add(new Palette.Swatch(primaryColor.toArgb(), 5));
                                mWallpaperPalette = new Palette.Builder(data).generate();
                            }
                        }
                    }
                    // Because the field is not reset first, a palette left from an earlier call
                    // also passes this check, and the bitmap fallback then does not run.
                    if (mWallpaperPalette != null) {
                        return;
                    }
                } catch (Exception unused) {
                }
                // Reached when the earlier sources threw or left the field null; the cast throws
                // if the wallpaper drawable is not a BitmapDrawable, and the catch then leaves the
                // field unchanged.
                try {
                    Bitmap bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mWallpaperPalette = Palette.from(bitmap).clearFilters().generate();
                    } else {
                        mWallpaperPalette = null;
                    }
                } catch (Exception unused) {
                }
            }
        }, callback);
    }
}
