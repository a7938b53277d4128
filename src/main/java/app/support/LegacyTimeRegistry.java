/*
 * Keeps a static, de-duplicated list of weakly held TickListener objects guarded by the list's own
 * lock, and stores the application context on each register. TickListener declares no methods, and
 * no receiver or dispatch is set up here.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

@Deprecated
public final class LegacyTimeRegistry {

    public interface TickListener {

    }

    private static final ArrayList<WeakReference<TickListener>> listeners = new ArrayList<>();
    private static Context appContext;

    public static void register(Context context, TickListener listener) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper());
        appContext = context.getApplicationContext();
        Objects.toString(listener);
        synchronized (listeners) {
            // Walks backward so removing an entry does not shift the ones still to be checked;
            // drops cleared references and any earlier entry for this listener, e.g. [A, cleared,
            // B] plus A becomes [B, A].
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<TickListener> weakReference = listeners.get(i);
                if (weakReference.get() == null || weakReference.get() == listener) {
                    listeners.remove(weakReference);
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void unregister(TickListener listener) {
        Objects.toString(listener);
        synchronized (listeners) {
            Iterator<WeakReference<TickListener>> it = listeners.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WeakReference<TickListener> weakReference = it.next();
                if (weakReference.get() == listener) {
                    // Breaking right after the direct list removal avoids advancing an iterator
                    // that the removal has invalidated.
                    listeners.remove(weakReference);
                    break;
                }
            }
        }
        NetworkUtils.isNullOrEmpty(listeners);
    }
}
