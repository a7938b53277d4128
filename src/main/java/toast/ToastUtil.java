/*
 * Creates a Toast of the text and returns it without showing it. The argument order differs from
 * Toast.makeText.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    /**
     * A toast of the text; duration 0 is short, 1 long.
     */
    public static Toast makeText(Context context, int duration, String text) {
        return Toast.makeText(context, text, duration);
    }
}
