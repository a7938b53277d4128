/*
 * Streams an HTTP response body into a file and reports throttled progress and completion through
 * Request.DownloadCallback. Zip responses are written under a .zip name and unpacked through
 * PrefUtils once fully written. Only after that is onSuc called.
 */
package com.lib.request.util;

import android.text.TextUtils;

import com.lib.request.PrefUtils;
import com.lib.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadParser {
    public static void writeToFile(File file, ResponseBody body, Request.DownloadCallback callback) throws IOException {
        // Creates any missing parent directories before the file is opened.
        file.getParentFile().mkdirs();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean isZipFile = false;
        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            // A response without a Content-Type header has no media type and is saved as it is.
            String type = body.contentType() == null ? null : body.contentType().type();
            String subType = body.contentType() == null ? null : body.contentType().subtype();
            if (TextUtils.equals(type, "zip") || TextUtils.equals(subType, "zip")) {
                // Zip payloads are saved with a .zip suffix and unpacked once complete
                isZipFile = true;
                // For example, downloads/pkg becomes downloads/pkg.zip, and the body is written to
                // that new path.
                file = new File(file.getAbsolutePath() + ".zip");
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            // Despite its name, this holds the time of the last progress callback. Starting at 0
            // means the first chunk always reports.
            long preSize = 0;
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                long cur = System.currentTimeMillis();
                long del = cur - preSize;
                // Reports about every 300 ms at most, plus on the final chunk when the length is
                // known. contentLength() is -1 when the length is unknown, and then the final
                // chunk reports only if 300 ms have passed.
                if (del > 300 || fileSizeDownloaded == fileSize) {
                    callback.onProgress();
                    preSize = cur;
                }
            }
            outputStream.flush();

            // Runs only after flush, so the archive is complete on disk. An exception here or
            // during writing skips onSuc and propagates to the caller.
            if (isZipFile) {
                PrefUtils.Companion.unzip(file);
            }

            callback.onSuc();
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
