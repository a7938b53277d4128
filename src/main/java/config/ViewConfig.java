/*
 * Single flag, fixed at class load, that is true from API 21 onward.
 */
package config;

import android.os.Build;

/**
 * Whether the platform has the touch features the launcher's views use (stylus buttons: API 21).
 */
public final class ViewConfig {
    public static final boolean useFullFeature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
