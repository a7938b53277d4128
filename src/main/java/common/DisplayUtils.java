/*
 * Platform capability flags, computed once at class load from the running API level.
 */
package common;

import android.os.Build;

/** What the platform supports for layout. */
public final class DisplayUtils {
    /** Right-to-left layout direction (API 17). */
    public static final boolean supportsLayoutDirection = Build.VERSION.SDK_INT >= 17;

    private DisplayUtils() {
    }
}
