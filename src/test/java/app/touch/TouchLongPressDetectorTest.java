/*
 * Tests that TouchLongPressDetector fires its listener only when a touch is held past the
 * long-press timeout, and that LongPressWidgetHostView keeps focus for itself. Enter passes focus
 * to the host's first child and Escape takes it back. Both tests attach their views to a real
 * activity window and move time by idling the main looper.
 */
package app.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TouchLongPressDetectorTest {
    @Test
    public void aHeldTouchIsALongPressAfterTheTimeoutAndALiftedOneIsNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        // Idling runs pending layout and attachment, and window focus is set so the view sits in a
        // focused window as it would on a device.
        ShadowLooper.idleMainLooper();
        ((ShadowViewRootImpl) Shadow.extract(view.getRootView().getParent())).callWindowFocusChanged(true);
        AtomicInteger longPresses = new AtomicInteger();
        // Counts each long press and returns true, which marks the press as handled.
        TouchLongPressDetector detector = new TouchLongPressDetector(view, v -> longPresses.incrementAndGet() > 0);
        long now = SystemClock.uptimeMillis();
        // Ten milliseconds past the timeout makes the delayed long-press check due when the looper
        // is idled.
        Duration timeout = Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10);

        detector.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(timeout.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        // A press held past the timeout fires exactly once.
        assertEquals(1, longPresses.get());

        detector.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Lifting before the timeout cancels the pending check, so advancing time afterwards
        // leaves the count at 1.
        detector.handleTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(timeout.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, longPresses.get());
    }

    @Test
    public void theWidgetHostHoldsTheFocusAndEscapeTakesItBackFromTheChildrenEnterGaveItTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An anonymous subclass supplies the label that LongPressWidgetHostView requires.
        LongPressWidgetHostView host = new LongPressWidgetHostView(activity) {
            @Override
            public String getWidgetLabel() {
                return "Notes";
            }
        };
        ImageButton first = new ImageButton(activity);
        host.addView(first);
        host.addView(new ImageButton(activity));
        // The host is made focusable so it can hold focus itself instead of passing it straight to
        // a child.
        host.setFocusable(true);
        activity.setContentView(host);
        ShadowLooper.idleMainLooper();
        host.requestFocusFromTouch();
        assertTrue(host.isFocused());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Enter moves focus from the host to its first child.
        assertTrue(first.isFocused());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
        // Escape returns focus from the child to the host.
        assertTrue(host.isFocused());
    }
}
