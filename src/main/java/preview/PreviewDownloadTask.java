/*
 * Runnable that forwards its zip url, target folder and context to Request.applyPreviewToViews
 * when run.
 */
package preview;

import android.content.Context;

import com.lib.request.Request;

import java.io.File;

/**
 * Downloads and unpacks one preview zip on a pool thread, then fills the views waiting for it.
 */
public final class PreviewDownloadTask implements Runnable {
    private final String urlZip;
    private final File folder;
    private final Context context;

    public PreviewDownloadTask(String urlZip, File folder, Context context) {
        this.urlZip = urlZip;
        this.folder = folder;
        this.context = context;
    }

    @Override
    public void run() {
        // There is no error handling here: anything applyPreviewToViews throws escapes run.
        Request.Companion.applyPreviewToViews(urlZip, folder, context, 16, null);
    }
}
