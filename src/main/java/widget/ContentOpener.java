/*
 * Reads pictures from a Uri and writes bitmaps into the private files folder. open chooses the
 * source by scheme: http and https go through HttpURLConnection, and every other scheme goes
 * through the ContentResolver. saveBitmap gives each PNG a new unique name, so an earlier save is
 * never overwritten.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a picture by Uri and saves pictures into the app's private files.
 */
public final class ContentOpener {
    private ContentOpener() {
    }

    /**
     * The stream of a content, file or http(s) Uri; for http(s) also the connection, which the
     * caller disconnects. A Uri that cannot be opened gives no stream.
     */
    public static Pair<InputStream, HttpURLConnection> open(Context context, Uri uri) {
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                // getInputStream sends the request. An HTTP error status throws an IOException
                // here, which returns the empty pair.
                return new Pair<>(connection.getInputStream(), connection);
            }
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // returns the empty pair.
            return new Pair<>(context.getContentResolver().openInputStream(uri), null);
        } catch (IOException e) {
            return new Pair<>(null, null);
        }
    }

    /**
     * Writes the bitmap as a PNG of its own name in the private files and returns that name, or
     * null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("photo_", ".png", context.getFilesDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getName();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
