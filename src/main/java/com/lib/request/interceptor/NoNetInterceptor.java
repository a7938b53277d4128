/*
 * Serves requests from OkHttp's cache when the device reports no connected network. Offline
 * requests are forced to the cache, and their responses are relabelled as usable for up to 30
 * days. Requests made while online pass through untouched.
 */
package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NoNetInterceptor implements Interceptor {

    Context context;

    public NoNetInterceptor(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();
        if (!isNetworkConnected(this.context)) {
            Request.Builder requestBuilder = request.newBuilder();
            // FORCE_CACHE forbids network use. If nothing suitable is cached, OkHttp answers with
            // a 504 response instead.
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
            request = requestBuilder.build();
            okhttp3.Response response = chain.proceed(request);
            okhttp3.Response.Builder builder = response.newBuilder();
            // 60 * 60 * 24 * 30 = 2592000 seconds, which allows 30 days of staleness.
            builder.header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 30);
            builder.removeHeader("Pragma");
            return builder.build();
        }
        return chain.proceed(request);
    }

    /**
     * Returns false when the ConnectivityManager or the active network info is null, so missing
     * information counts as offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != mConnectivityManager) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
