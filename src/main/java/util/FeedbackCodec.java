/*
 * Encodes a feedback request as a form body and turns reply bytes back into text. encode
 * URL-encodes the JSON as UTF-8, so spaces become "+" and quotes become percent escapes. decode
 * reads the bytes as UTF-8.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The feedback wire format: a request is the form field "data" holding the JSON text; a reply
 * body is Base64 (decoded by the caller) of UTF-8 JSON text.
 */
public final class FeedbackCodec {
    private FeedbackCodec() {
    }

    public static String encode(String json) throws UnsupportedEncodingException {
        return "data=" + URLEncoder.encode(json, "UTF-8");
    }

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
