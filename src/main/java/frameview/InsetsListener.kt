/*
 * Applies the system-window insets as the view's padding on all four sides, replacing any padding
 * it had before.
 */
package frameview

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dalnorio.lib.framewidget.FrameEditActivity

/**
 * Keeps the frame editor's content clear of the status and navigation bars.
 */
class InsetsListener(private val activity: FrameEditActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        v.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
