/*
 * Post-processes successful OkHttp responses based on their URL and media type. For .arar
 * downloads it derives a password from the first body bytes and passes it on as a header. For text
 * responses it runs the whole body through TestSecConverter.convert and substitutes the output.
 * Every other response, and any response whose handling throws, is returned unchanged.
 */
package com.lib.request.interceptor;

import android.text.TextUtils;

import com.lib.request.TestSecConverter;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class DecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        // Only successful responses that have both a body and a Content-Type are touched.
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    BufferedSource source = responseBody.source();
                    MediaType mediaType = responseBody.contentType();
                    if (mediaType != null) {
                        if (request.url().uri().toString().endsWith(".arar")) {
                            // Buffers up to 8192 bytes so the 10-byte prefix read below is served
                            // from memory.
                            source.request(8192); //8k字节
                            InputStream inputStream = source.inputStream();
                            // The first 10 bytes, bit-inverted, form the zip password
                            byte[] bytes = new byte[10];
                            // Reading through the source consumes these bytes, so the body passed
                            // on with the new header starts at the eleventh byte.
                            inputStream.read(bytes);
                            for (int i = 0; i < 10; i++) {
                                // Each byte is complemented; for example, 0x0F becomes (byte)
                                // 0xF0.
                                bytes[i] = (byte) ~bytes[i];
                            }
                            // new String(byte[]) decodes the bytes with the platform default
                            // charset.
                            String password = new String(bytes);
                            okhttp3.Response.Builder builder = response.newBuilder();
                            builder.addHeader("zip_password", password);
                            return builder.build();
                        }
                        if (TextUtils.equals("text", mediaType.type())) {
                            // Loads the entire body into memory before converting it.
                            source.request(Long.MAX_VALUE);
                            byte[] bytes = source.readByteArray();

                            byte[] result = TestSecConverter.convert(bytes);
                            if (result != null) {
                                // The replacement body keeps the original media type.
                                responseBody = ResponseBody.create(mediaType, result);
                                okhttp3.Response.Builder builder = response.newBuilder();
                                builder.body(responseBody);
                                return builder.build();
                            } else {
                                //解密失败
                                responseBody = ResponseBody.create(mediaType, bytes);
                                // The source has already been drained, so the raw bytes are
                                // wrapped in a fresh body rather than reusing the old one.
                                okhttp3.Response.Builder builder = response.newBuilder();
                                builder.body(responseBody);
                                return builder.build();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Reached for responses that match neither branch and after any exception swallowed above.
        return response;
    }
}
