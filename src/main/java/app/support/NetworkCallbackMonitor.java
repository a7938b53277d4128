/*
 * Tracks connectivity on Lollipop and later by registering a NetworkCallback with the
 * ConnectivityManager. onAvailable and onLost add and remove each network, keyed by its toString
 * text, in a synchronized set and tag it as mobile or wifi in a side map, then call every non-null
 * listener. isConnected is true while the set holds at least one network. startMonitoring must run
 * first, because the callbacks query the manager it stores.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
final class NetworkCallbackMonitor extends NetworkMonitor {
    // The callback thread changes the set while isConnected reads it on the caller's thread.
    private final Set<String> connectedNetworks = Collections.synchronizedSet(new HashSet<>());
    /**
     * Maps a network key to "mobile" or "wifi"; a network with neither transport gets no entry.
     */
    private final HashMap<String, String> networkTransports = new HashMap<>();
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            // Added before the info lookups, so the network counts as connected even if those
            // lookups fail or return null.
            connectedNetworks.add(network.toString());

            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            if (networkInfo != null && networkCapabilities != null) {
                try {
                    // Cellular is checked first, so a network reporting both transports is tagged
                    // mobile.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkTransports.put(network.toString(), "mobile");
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkTransports.put(network.toString(), "wifi");
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                    network.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChange();
                }
            }
        }

        @Override
        public final void onLosing(Network network, int i) {
            super.onLosing(network, i);
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            try {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // Removing by the same toString key used in onAvailable keeps the set in step;
                // e.g. with wifi and mobile up, losing wifi takes the size from 2 to 1 and
                // isConnected stays true.
                connectedNetworks.remove(network.toString());
                networkTransports.remove(network.toString());
                network.toString();
                Objects.toString(networkInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners are notified even when the removal above threw.
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChange();
                }
            }
        }

        @Override
        public final void onUnavailable() {
            super.onUnavailable();
        }
    };

    private ConnectivityManager connectivityManager;

    @Override
    public final boolean isConnected() {
        return connectedNetworks.size() > 0;
    }

    @Override
    public final void startMonitoring(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // A request built with no extra criteria, passed as is to registerNetworkCallback.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            // Registration failures are swallowed without logging, leaving the set empty and
            // isConnected false.
            try {
                connectivityManager.registerNetworkCallback(networkRequest, this.networkCallback);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void stopMonitoring(Context context) {
        // Looks the manager up again rather than relying on the one stored by startMonitoring.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception ignored) {
            }
        }
    }

}
