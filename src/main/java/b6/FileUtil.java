package b6;

import com.lib.request.PrefUtils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** The whole text of a file (PrefUtils.readFileText). */
    public static String readText(String path) {
        return PrefUtils.Companion.readFileText(new File(path));
    }
}
