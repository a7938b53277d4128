/*
 * Sends an HTTP GET whose query string is built from a Bundle and reads the response body to the
 * end. openQueryStream turns each bundle entry into key=value, re-encodes values from form
 * encoding to RFC 3986 style, opens the connection with no-cache headers and 30-second timeouts,
 * and hands back the response stream. sendRequest owns that stream and closes it, together with
 * its reader, whatever happens.
 */
package com.lib.request;

import android.os.Bundle;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Transport {
    public static void sendRequest(Bundle bundle) throws IOException {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = openQueryStream(bundle);
            if (inputStream == null) {
                return;
            }
            // The body is decoded as UTF-8 and read line by line until readLine returns null at
            // end of stream.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer result = new StringBuffer();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                result.append(line);
            }
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    private static InputStream openQueryStream(Bundle bundle) throws IOException {
        StringBuilder data = new StringBuilder();
        boolean first = true;
        // Bundle key order is not defined, so parameter order in the query may vary between calls.
        for (String key : bundle.keySet()) {
            if (first) {
                first = false;
                // The first entry gets "?" and every later one "&", for example "?a=1&b=2".
                data.append("?");
            } else {
                data.append("&");
            }
            data.append(key);
            data.append("=");
            String encode = null;
            // getString returns null for missing or non-String values, so such entries are written
            // as "key=" with an empty value.
            String value = bundle.getString(key);
            if (value != null) {
                try {
                    encode = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // encode stays null only if UTF-8 is reported unsupported; the value is then
                // written as empty.
                if (encode == null) {
                    encode = "";
                } else {
                    // Turn form encoding into RFC 3986 percent-encoding
                    StringBuilder buf = new StringBuilder();
                    int i = 0;
                    while (i < encode.length()) {
                        char c = encode.charAt(i);
                        if (c == '*') {
                            buf.append("%2A");
                        } else if (c == '+') {
                            buf.append("%20");
                        } else if (c == '%' && i + 1 < encode.length() && encode.charAt(i + 1) == '7' && encode.charAt(i + 2) == 'E') {
                            buf.append('~');
                            // Skips the "7E" of the escape; the i++ below then moves past it. For
                            // example "a b~*" encodes to "a+b%7E*" and becomes "a%20b~%2A".
                            i += 2;
                        } else {
                            buf.append(c);
                        }
                        i++;
                    }
                    encode = buf.toString();
                }
                data.append(encode);
            }
        }
        URL url = new URL(data.toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Both headers ask any intermediate cache for a fresh response.
        connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        connection.addRequestProperty("Pragma", "no-cache");
        connection.setRequestMethod("GET");
        connection.connect();
        // For an error status, HttpURLConnection throws IOException here instead of returning a
        // stream.
        return connection.getInputStream();
    }
}
