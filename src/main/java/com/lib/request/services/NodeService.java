/*
 * Retrofit API for checking a version by type and version query parameters, and for streaming a
 * file from an absolute URL.
 */
package com.lib.request.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface NodeService {

    /**
     * "." resolves to the base URL itself, with type and version appended as query parameters.
     */
    @GET(".")
    Call<ResponseBody> queryVersion(@Query("type") String type, @Query("version") String version);

    @GET()
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
}
