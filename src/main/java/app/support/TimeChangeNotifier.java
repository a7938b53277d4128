/*
 * On the first register a main-looper handler is created and one receiver is registered on the
 * application context; register and unregister then maintain a de-duplicated weak listener list
 * under its own lock, which the receiver walks for each broadcast. Calls are posted, so listeners
 * run later on the main thread, and collected listeners are skipped.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Passes system time, date, timezone and minute-tick broadcasts to weakly held listeners through the
 * main-thread handler.
 */
public final class TimeChangeNotifier {

    public interface TimeChangeListener {
        void onTimeChange();

        void onDateChange();

        void onTimeTick();

        void removeSecondUpdate();
    }

    private static Handler handler;
    private static final ArrayList<WeakReference<TimeChangeListener>> listeners = new ArrayList<>();
    /**
     * Set on register and cleared when unregister leaves the list empty; clearing it does not
     * unregister the receiver.
     */
    private static boolean registered;
    private static TimeChangeReceiver receiver;

    static Handler getHandler() {
        return handler;
    }

    /**
     * Gives the nested receiver access to the shared list; it is the same object used as the lock.
     */
    static ArrayList getListeners() {
        return listeners;
    }

    public static void register(Context context, TimeChangeListener listener) {
        if (context == null) {
            return;
        }
        if (receiver == null) {
            // Created before the receiver, so getHandler is non-null whenever a broadcast can
            // arrive.
            handler = new Handler(Looper.getMainLooper());
            if (receiver == null) {
                Context applicationContext = context.getApplicationContext();
                receiver = new TimeChangeReceiver();
                //创建 IntentFilter
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(Intent.ACTION_TIME_TICK);
                try {
                    // If registration throws, the receiver field stays set, so later calls do not
                    // retry it.
                    applicationContext.registerReceiver(receiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Objects.toString(listener);
        synchronized (listeners) {
            // 遍历集合，移除无用资源
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<TimeChangeListener> reference = listeners.get(i);
                if (reference.get() == null || reference.get() == listener) {
                    listeners.remove(reference);
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
        if (!registered) {
            registered = true;
        }
    }

    public static void unregister(TimeChangeListener listener) {
        Objects.toString(listener);
        synchronized (listeners) {
            Iterator<WeakReference<TimeChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference<TimeChangeListener> next = it.next();
                if (next.get() == listener) {
                    // Breaking straight after the direct list removal avoids advancing the
                    // now-invalid iterator, which would throw ConcurrentModificationException.
                    listeners.remove(next);
                    break;
                }
            }
        }
        if (NetworkUtils.isNullOrEmpty(listeners)) {
            registered = false;
        }
    }

    static final class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Holding the same lock as register and unregister keeps the list from changing
            // mid-walk.
            synchronized (getListeners()) {
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    TimeChangeListener listener = ((WeakReference<TimeChangeListener>) it.next()).get();
                    if (listener != null) {
                        listener.toString();
                        intent.getAction();
                        // Date changes and minute ticks post their own calls; time and timezone
                        // changes share the other.
                        if (TextUtils.equals(action, Intent.ACTION_DATE_CHANGED)) {
                            // The method reference holds the listener strongly until the posted
                            // call runs.
                            getHandler().post(listener::onDateChange);
                        } else if (TextUtils.equals(action, Intent.ACTION_TIME_TICK)) {
                            getHandler().post(listener::onTimeTick);
                        } else {
                            getHandler().post(listener::onTimeChange);
                        }
                    }
                }
            }
        }
    }

}
