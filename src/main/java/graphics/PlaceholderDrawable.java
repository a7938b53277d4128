/*
 * A solid ColorDrawable with one fixed opaque colour, the same for every context.
 */
package graphics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/** The grey tile shown while an image loads or when there is none. */
public class PlaceholderDrawable extends ColorDrawable {
    public PlaceholderDrawable(Context context) {
        super(0xFFB0BEC5);
    }
}
