/*
 * Static helpers: SDK-level flags read once when the class loads, a dp-to-pixel conversion, and
 * window settings that make the status and navigation bars translucent, or transparent with
 * content laid out behind them. useBlurWallpaper is mutable global state that
 * BlurWallpaperProvider reads to decide whether blur is off.
 */
package app.support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Platform checks, dp to px, and the system-bar styles the screens ask for.
 */
public final class DensityUtils {
    /**
     * Evaluated once, when the class is initialised, from the running SDK level.
     */
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean isAndroid13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    /** Whether the home screen shows the blurred wallpaper; set where the launcher turns blur on. */
    public static boolean useBlurWallpaper;

    private DensityUtils() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // The result is rounded to the nearest pixel: 10 dp at density 2.625 is 26.25 and becomes
        // 26 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** A status bar that shows the window's content through it. */
    public static void setTranslucentStatus(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** A navigation bar that shows the window's content through it. */
    public static void setTranslucentNavigation(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /** A transparent status bar with the content laid out beneath it. */
    public static void setupStatusBar(Window window) {
        // Translucent status has to be cleared, or it overrides the transparent colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not draw the bar's background, so setStatusBarColor
        // would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The new bits are ORed into the existing flags, so earlier settings such as a light
        // status bar are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** A transparent navigation bar with the content laid out beneath it. */
    public static void setupNavigationBar(Window window) {
        // The same steps as setupStatusBar, applied to the navigation bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Dark status-bar icons, for a screen with a light background under the bar. */
    public static void adjustForStatusBar(Activity activity) {
        // The light-status-bar flag exists only from API 23; on older versions the icons stay
        // light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
