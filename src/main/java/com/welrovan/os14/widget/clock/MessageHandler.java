/*
 * Adds no message handling of its own; it only posts delayed work on the looper of the thread that
 * creates it.
 */
package com.welrovan.os14.widget.clock;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    MessageHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
