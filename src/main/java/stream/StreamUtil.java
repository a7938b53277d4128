/*
 * Static helper that closes a Closeable, does nothing for null and swallows only IOException; any
 * other exception from close still propagates.
 */
package stream;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtil {
    /**
     * Closes the stream, if any, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
