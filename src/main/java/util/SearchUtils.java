/*
 * Reads and writes text files by name under getFilesDir(), where the name may include subfolders,
 * and opens links with an ACTION_VIEW intent. readFile turns every failure into "", so a missing
 * file and an empty one look the same to the caller.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lib.request.PrefUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Text files in the app's files folder (the search screen's caches, the feedback chat) and the
 * search screen's links, opened in the browser.
 */
public final class SearchUtils {
    private SearchUtils() {
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.isFile() ? PrefUtils.Companion.readFileText(file) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes the file, making its folder when it has none yet. */
    public static void saveFile(Context context, String content, String name) {
        File file = new File(context.getFilesDir(), name);
        // mkdirs does nothing when the folder already exists. A failed write is only logged.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        // If no app handles the Uri, startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
