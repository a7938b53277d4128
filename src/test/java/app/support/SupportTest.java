/*
 * Exercises shared helpers against Robolectric shadows: a network monitor, a time-broadcast
 * fan-out, a media permission check, an HTTP helper served by TestBackend, color and path
 * utilities, and toast handler wrapping. Tests that touch static helper state reset it first,
 * because that state outlives a single test while the application does not.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import backend.TestBackend;
import coroutines.ColorUtils2;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Serves the files written through write to the request test below.
     */
    @Rule
    public TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectedStateFollowsTheMonitorOnceStarted() {
        // Releasing first leaves no callback registered. Before init, the helper reports
        // connected.
        NetworkUtils.release(app);
        assertTrue(NetworkUtils.isConnected());
        NetworkUtils.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(shadowOf(cm).getNetworkCallbacks());
        // init registers exactly one network callback, and the test drives that callback directly.
        assertEquals(1, callbacks.size());
        callbacks.get(0).onAvailable(network);
        assertTrue(NetworkUtils.isConnected());
        // After the network is lost, the state turns false. release then removes the callback
        // again.
        callbacks.get(0).onLost(network);
        assertFalse(NetworkUtils.isConnected());
        NetworkUtils.release(app);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void timeBroadcastsReachListenersUntilUnregistered() throws Exception {
        // The receiver is registered once per process; each test here gets a fresh application.
        java.lang.reflect.Field receiver = TimeChangeNotifier.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        // Setting the static field to null, with no instance, lets register create a receiver on
        // this test's application.
        receiver.set(null, null);
        List<String> calls = new ArrayList<>();
        TimeChangeNotifier.TimeChangeListener listener = new TimeChangeNotifier.TimeChangeListener() {
            @Override public void onTimeChange() { calls.add("time"); }
            @Override public void onDateChange() { calls.add("date"); }
            @Override public void onTimeTick() { calls.add("tick"); }
            @Override public void removeSecondUpdate() { calls.add("remove"); }
        };
        TimeChangeNotifier.register(app, listener);
        // Tick, date change and time-zone change reach the listener as tick, date and time, so a
        // zone change is handled as a time change.
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            app.sendBroadcast(new Intent(action));
            // Idling after each broadcast delivers it before the next one is sent, which keeps the
            // recorded order fixed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("tick", "date", "time"), calls);
        TimeChangeNotifier.unregister(listener);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // After unregister, a tick adds no call, so the count stays at 3.
        assertEquals(3, calls.size());
    }

    @Test
    public void mediaPermissionUsesTheAndroid13Permission() {
        assertFalse(PermissionUtils.hasMediaPermission(app));
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // READ_EXTERNAL_STORAGE alone is not enough. Only READ_MEDIA_IMAGES makes the check pass.
        assertFalse(PermissionUtils.hasMediaPermission(app));
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        assertTrue(PermissionUtils.hasMediaPermission(app));
    }

    @Test
    public void asyncRequestGivesTheBodyOrNullOnError() throws Exception {
        backend.write("hot/words.txt", "w1\nw2");
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // Callbacks arrive off the test thread, so results go into a synchronized list and a latch
        // counts both replies.
        CountDownLatch done = new CountDownLatch(2);
        Bundle query = new Bundle();
        query.putString("q", "a b");
        AsyncRequest.runRequest("https://service.example/hot/words.txt", query, r -> { results.add("ok:" + r); done.countDown(); });
        AsyncRequest.runRequest("https://service.example/hot/none.txt", null, r -> { results.add("missing:" + r); done.countDown(); });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // The expected "w1w2" shows that the body's line break is not kept. A missing file gives
        // the callback null.
        assertTrue(results.contains("ok:w1w2"));
        assertTrue(results.contains("missing:null"));
    }

    @Test
    public void contrastColorIsLightenedAgainstTheDarkBackground() {
        int picked = ColorUtils2.findContrastColor(Palette.from(List.of(new Palette.Swatch(0xFF707070, 100))));
        // A mid-grey swatch must yield a color with a contrast ratio above 4.5 against 0xFF303030.
        assertTrue(ColorUtils.calculateContrast(picked, 0xFF303030) > 4.5);
        // A swatch as dark as that background gives one fixed color.
        assertEquals(-526345, ColorUtils2.findContrastColor(Palette.from(List.of(new Palette.Swatch(0xFF303030, 100)))));
    }

    @Test
    public void countryCodeAndRoundPath() {
        Locale saved = Locale.getDefault();
        // The default locale is restored in finally, so later tests are not affected by the German
        // one.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("de", ColorUtils2.getCountryCode());
        } finally {
            Locale.setDefault(saved);
        }
        Path path = new Path();
        // The path's bounds are the outer rectangle inset by the second rectangle's four values:
        // (0+10, 0+5, 100-10, 50-5) gives (10, 5, 90, 45). The radius of 8 does not change the
        // bounds.
        ColorUtils2.setRoundPath(path, new RectF(0, 0, 100, 50), new RectF(10, 5, 10, 5), 8);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(10, 5, 90, 45), bounds);
    }

    @Test
    public void toastHandlerIsWrappedToSwallowBadTokens() throws Exception {
        android.widget.Toast toast = android.widget.Toast.makeText(app, "x", android.widget.Toast.LENGTH_SHORT);
        ToastCompat.applyTokenHandler(toast);
        // Reads Toast's private mTN and then its mHandler by reflection, to show that
        // applyTokenHandler replaced that handler.
        java.lang.reflect.Field tn = android.widget.Toast.class.getDeclaredField("mTN");
        tn.setAccessible(true);
        Object tnObject = tn.get(toast);
        java.lang.reflect.Field handler = tnObject.getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        assertEquals("SafeToastHandler", handler.get(tnObject).getClass().getSimpleName());
    }
}
