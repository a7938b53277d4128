/*
 * Runnable that fetches text through ColorUtils2.requestText on a pool thread and hands the
 * result, or null after an IOException, to an optional callback.
 */
package app.support;

import android.os.Bundle;

import java.io.IOException;

import coroutines.ColorUtils2;

final class AsyncRequestTask implements Runnable {
    private String requestUrl;
    private Bundle requestData;
    private ResultCallback resultCallback;

    public AsyncRequestTask(String url, Bundle bundle, ResultCallback callback) {
        this.requestUrl = url;
        this.requestData = bundle;
        this.resultCallback = callback;
    }

    @Override
    public final void run() {
        String result = null;
        try {
            // A null bundle is replaced with an empty one, so the request always receives a
            // bundle.
            if (requestData == null) {
                requestData = new Bundle();
            }
            result = ColorUtils2.requestText(requestUrl, requestData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestData.toString();
        // The callback runs on the worker thread, not the main thread.
        if (resultCallback != null) {
            resultCallback.back(result);
        }
    }
}
