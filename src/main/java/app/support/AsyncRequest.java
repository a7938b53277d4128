/*
 * Hands work to the shared ThreadPools executor: either an AsyncRequestTask built from a URL and
 * bundle, or any runnable followed by a callback with an empty string.
 */
package app.support;

import android.os.Bundle;

public final class AsyncRequest {

    public static void runRequest(String url, Bundle bundle, ResultCallback resultCallback) {
        ThreadPools.execute(new AsyncRequestTask(url, bundle, resultCallback));
    }

    public static void runWithCallback(Runnable runnable, ResultCallback resultCallback) {
        ThreadPools.execute(new Runnable() {
            @Override
            public final void run() {
                // If run throws, the callback is never reached.
                runnable.run();
                if (resultCallback != null) {
                    resultCallback.back("");
                }
            }
        });
    }
}
