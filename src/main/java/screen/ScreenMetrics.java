/*
 * Read once from the system resources when the class loads, so later display changes are not
 * picked up; the public fields can be overwritten.
 */
package screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's width in pixels and its density. */
public final class ScreenMetrics {
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
    public static int width = METRICS.widthPixels;
    public static float density = METRICS.density;

    private ScreenMetrics() {
    }
}
