/*
 * A Runnable that passes the target file, the response body and the callback to
 * DownloadParser.writeToFile.
 */
package download;

import com.lib.request.Request;
import com.lib.request.util.DownloadParser;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Writes a downloaded body to its file on a pool thread; a failed write reports onError.
 */
public final class SaveBodyTask implements Runnable {
    private final File file;
    private final Response<ResponseBody> response;
    private final Request.DownloadCallback callback;

    public SaveBodyTask(File file, Response<ResponseBody> response, int kind, Request.DownloadCallback callback) {
        this.file = file;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            DownloadParser.writeToFile(file, response.body(), callback);
        } catch (Exception e) {
            // Any exception thrown while writing ends in one onError call; the exception's details
            // are not passed on.
            callback.onError();
        }
    }
}
