/*
 * Tracks connectivity on older platforms through the connectivity-change broadcast: a runtime
 * receiver updates a connected flag from the active network and then calls every non-null
 * listener. isConnected only reads that flag, and stopMonitoring must receive the same context
 * that startMonitoring registered on.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

final class LegacyNetworkMonitor extends NetworkMonitor {
    /**
     * Starts true, so isConnected reports connected until the first broadcast arrives.
     */
    private boolean connected = true;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        connected = networkInfo.isAvailable();
                    } else {
                        // No active network at all counts as disconnected.
                        connected = false;
                    }
                    // Listeners are called on every matching broadcast, even when the flag did not
                    // change.
                    for (int i = 0; i < listeners.size(); i++) {
                        ChangeListener listener = listeners.get(i);
                        if (listener != null) {
                            listener.onChange();
                        }
                    }
                }
            }
        }
    };

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final void startMonitoring(Context context) {
        context.getApplicationContext();
        try {
            context.registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stopMonitoring(Context context) {
        context.getApplicationContext();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and printed here.
            context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
