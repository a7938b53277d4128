/*
 * Declares a single callback that hands its implementer a Rect of insets.
 */
package app.blur;

import android.graphics.Rect;

public interface InsetsListener {
    void setInsets(Rect insets);
}
