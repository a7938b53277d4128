/*
 * Network interceptor that stamps every request with platform and device model headers. While a
 * network is available, it also rewrites the response caching headers so responses may be stored
 * but count as stale at once.
 */
package com.lib.request.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {

    Context context;

    public NetInterceptor(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        // 添加固定头
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // header() replaces any existing value rather than adding a second one.
        requestBuilder.header("platform", "android");
        requestBuilder.header("device_model", android.os.Build.MODEL);
        Request fixRequest = requestBuilder.build();
        Response response = chain.proceed(fixRequest);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is checked after the call returns, so the result reflects the network state
        // at response time.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            okhttp3.Response.Builder builder = response.newBuilder();
            builder.removeHeader("Pragma");
            builder.header("Cache-Control", "public,max-age=" + 0);
            return builder.build();
        }

        return response;
    }
}
