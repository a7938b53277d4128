/*
 * Wraps the handler inside a Toast's internal TN object, reached by reflection, so a
 * WindowManager.BadTokenException thrown while that handler processes a message is swallowed
 * instead of crashing.
 */
package app.support;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastCompat {

    private static final class SafeToastHandler extends Handler {
        private Handler delegate;

        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void applyTokenHandler(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // The wrapper forwards each message to the original handler; apply this before show so
            // that show's messages already go through it.
            handlerField.set(tn, new SafeToastHandler((Handler) handlerField.get(tn)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
