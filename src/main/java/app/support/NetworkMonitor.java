/*
 * Base for connectivity trackers: subclasses keep the state isConnected reports and call the
 * shared listeners list on each change.
 */
package app.support;

import android.content.Context;

import java.util.ArrayList;

public abstract class NetworkMonitor {

    protected final ArrayList<ChangeListener> listeners = new ArrayList<>();

    abstract boolean isConnected();

    abstract void startMonitoring(Context context);

    abstract void stopMonitoring(Context context);
}
