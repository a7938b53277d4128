/*
 * Decodes images in two passes. A bounds-only pass reads the size, sampleSize picks a power-of-two
 * shrink, and a second pass decodes at that scale. Files and drawable resources follow the same
 * steps.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes previews scaled down to about the size they are shown at. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at or above the
        // requested size. For example, a 1000x800 image asked at 200x200 gives 2 (500x400), then 4
        // (250x200), then stops because 8 would give 125x100, so the result is 4.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The file at path, or null when it is missing or no image. */
    public static Bitmap decodeThumbnail(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves outWidth at or below 0 when the first pass cannot read an image.
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resId of resources, or null for 0 or a drawable that is no bitmap. */
    public static Bitmap decodeResource(Resources resources, int resId, int width, int height) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        // A drawable that is not a bitmap, such as a vector or XML drawable, decodes no bounds and
        // lands here.
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
