/*
 * Makes and caches blurred bitmaps of the system wallpaper and the built-in wallpaper. prepare
 * reads a wallpaper through WallpaperManager and draws it into a bitmap, then hands it to
 * setWallpaperBitmap, which blurs it into primaryBitmap and notifies a snapshot of the listeners.
 * A wallpaper-changed broadcast clears primaryBitmap and calls prepare again, so the cache follows
 * the system wallpaper. blur shrinks the image, runs three row-and-column box passes over its
 * pixel array, then scales it back to full size.
 */
package app.blur;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.support.DensityUtils;

import java.util.ArrayList;

/**
 * Keeps a blurred copy of the current wallpaper in primaryBitmap, at the wallpaper's size, and
 * tells its listeners when the copy changes. One instance per process.
 */
public class BlurWallpaperProvider {
    private static BlurWallpaperProvider sInstance;

    public final Context context;
    /** The wallpaper is blurred at 1/scaleFactor of its size, then scaled back. */
    public int scaleFactor = 8;
    /** Blur radius in pixels of the full-size wallpaper. */
    public float blurRadius = 25f;
    /** The blurred wallpaper. */
    public Bitmap primaryBitmap;
    /** The blurred built-in wallpaper, drawn while primaryBitmap is null. */
    public Bitmap fallbackBitmap;
    private final ArrayList<WallpaperListener> mListeners = new ArrayList<>();

    /**
     * The receiver is registered on the application context that getInstance passes in, so a
     * wallpaper change triggers a fresh blur for as long as the process runs.
     */
    private BlurWallpaperProvider(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The copy is cleared first; otherwise prepare would return early on the old
                // blurred copy.
                primaryBitmap = null;
                prepare();
            }
        }, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to whichever activity
            // asked first.
            sInstance = new BlurWallpaperProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Blur is off until the launcher turns it on (DensityUtils.useBlurWallpaper). */
    public boolean isBlurDisabled() {
        return !DensityUtils.useBlurWallpaper;
    }

    /** Blurs the current wallpaper, unless a blurred copy is already there. */
    public void prepare() {
        // Only primaryBitmap is checked here; fallbackBitmap is built on the first prepare that
        // finds it null.
        if (primaryBitmap != null) {
            return;
        }
        if (fallbackBitmap == null) {
            // If the built-in drawable cannot be read, fallbackBitmap stays null and the next
            // prepare with no primary copy tries again.
            fallbackBitmap = blur(toBitmap(safeDrawable(true)));
        }
        Bitmap wallpaper = toBitmap(safeDrawable(false));
        // When the wallpaper cannot be read, primaryBitmap stays null and no listener is told.
        if (wallpaper != null) {
            setWallpaperBitmap(wallpaper);
        }
    }

    /** Makes the blurred copy of this wallpaper image and tells the listeners. */
    public void setWallpaperBitmap(Bitmap wallpaper) {
        primaryBitmap = blur(wallpaper);
        // The loop runs over a copy, so a listener may add or remove listeners in its callback
        // without a ConcurrentModificationException.
        for (WallpaperListener listener : new ArrayList<>(mListeners)) {
            listener.onWallpaperChanged();
        }
    }

    public void addListener(WallpaperListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(WallpaperListener listener) {
        mListeners.remove(listener);
    }

    /** A blurred copy of the image at its own size; null for null. */
    public Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        // With scaleFactor 8, a 1080x1920 wallpaper is blurred at 135x240; Math.max keeps an image
        // less than 8 pixels across at least 1 pixel wide.
        int w = Math.max(1, source.getWidth() / scaleFactor);
        int h = Math.max(1, source.getHeight() / scaleFactor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius shrinks with the image: 25 / 8 is 3.125, which rounds to 3. The floor of 1
        // means some blur always happens.
        int radius = Math.max(1, Math.round(blurRadius / scaleFactor));
        // Three box passes each way come close to a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, radius, true);
            boxBlur(pixels, w, h, radius, false);
        }
        small = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Blurs in place, along rows when rows is true and along columns otherwise. Each channel is
     * averaged over a window of up to 2*radius+1 pixels, cut off at the edges.
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        // Each line is copied first, so every average reads the values from before this pass and
        // not ones already written in it.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // At an edge the window shrinks and n counts only the pixels inside it; at i = 0
                // with radius 3, four pixels are averaged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each average is at most 255, so shifting it into place cannot spill into a
                // neighbouring channel.
                pixels[rows ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    private Drawable safeDrawable(boolean builtIn) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            return builtIn ? manager.getBuiltInDrawable() : manager.getDrawable();
        } catch (RuntimeException | LinkageError unreadable) {
            // A live wallpaper, no permission to read it, or a host without a wallpaper service.
            return null;
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size, such as a plain colour, is drawn at the screen's size
        // instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : context.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Told when the wallpaper scrolls or its blurred copy changes. */
    public interface WallpaperListener {
        void onOffsetChanged(float offset);

        void onWallpaperChanged();
    }
}
