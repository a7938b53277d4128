/*
 * Creates a Toast from a duration and the text that follows it, and returns it unshown for the
 * caller to show.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static Toast makeText(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }
}
