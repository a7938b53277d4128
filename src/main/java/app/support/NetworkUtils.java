/*
 * Holds one lazily created NetworkMonitor behind static calls: init picks the callback-based
 * monitor on Lollipop and later or the broadcast one before, then starts it; release stops and
 * drops it. Also offers small null-or-empty checks.
 */
package app.support;

import android.content.Context;
import android.os.Build;

import java.util.AbstractMap;
import java.util.Collection;

public final class NetworkUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static NetworkMonitor monitor;

    public static boolean isConnected() {
        // With no monitor, before init or after release, the answer is an optimistic true.
        if (monitor == null) {
            return true;
        }
        return monitor.isConnected();
    }

    public static boolean isNotEmpty(AbstractMap<?, ?> map) {
        return (map == null || map.isEmpty()) ? false : true;
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isNullOrEmpty(collection);
    }

    public static void init(Context context) {
        // Repeated init calls are ignored until release clears the field.
        if (monitor == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                monitor = new NetworkCallbackMonitor();
            } else {
                monitor = new LegacyNetworkMonitor();
            }
            monitor.startMonitoring(context);
        }
    }

    public static void release(Context context) {
        if (monitor != null) {
            monitor.stopMonitoring(context);
            monitor = null;
        }
    }

}
