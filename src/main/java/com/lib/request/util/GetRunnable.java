/*
 * Sends a Bundle through Transport.sendRequest, using an empty Bundle when none is set. I/O
 * failures are printed and not rethrown.
 */
package com.lib.request.util;

import android.os.Bundle;

import com.lib.request.Transport;

import java.io.IOException;

class GetRunnable implements Runnable {
    private Bundle bundle;

    @Override
    public final void run() {
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }
            Transport.sendRequest(bundle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bundle.toString();
    }
}
