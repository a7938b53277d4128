/*
 * A process-wide singleton that holds a 150dp side in pixels, computed from the first Context's
 * density, and builds the rects that place a photo in that square.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The layout of a photo widget's image when no frame is drawn over it: a square of getSize() px
 * (150dp) that takes the whole photo.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final int size;

    private ConfigStore(Context context) {
        // The cast truncates: density 2.0 gives 300, and 2.625 gives 393.75, which becomes 393.
        size = (int) (150 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public int getSize() {
        return size;
    }

    /**
     * Fresh rects in the size x size space the photo's longer side is fitted to: [0] the crop (the
     * whole photo), [1] the mask background and [2] the text area (the whole square, its bottom
     * quarter).
     */
    public Rect[] getCropRects(Bitmap bitmap) {
        // Scales the longer side to size. For example, a 600x400 photo at size 300 has a fit of
        // 0.5, so the crop is 300x200 and the text area spans 0 to 300 across and 225 to 300 down.
        float fit = size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return new Rect[]{new Rect(0, 0, (int) (bitmap.getWidth() * fit), (int) (bitmap.getHeight() * fit)),
                new Rect(0, 0, size, size), new Rect(0, size * 3 / 4, size, size)};
    }
}
