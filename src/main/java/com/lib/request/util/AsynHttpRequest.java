/*
 * Non-instantiable holder of a Handler bound to the main looper, which runs a Runnable carried in
 * a message.
 */
package com.lib.request.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AsynHttpRequest {

    private AsynHttpRequest() {
    }

    private static class InternalHandler extends Handler {

        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Runnable task = (Runnable) msg.obj;
            // The cast happens before this check, so msg.obj must be a Runnable for every message.
            // Only messages with what == 1 are actually run.
            if (msg.what == 1) {
                task.run();
            }
        }
    }
}
