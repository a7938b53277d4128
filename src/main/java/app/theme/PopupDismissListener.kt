/*
 * Click handler for the gallery popup: kind 1 turns parallax on through ParallaxWallpaperActivity
 * and dismisses the window, and any other kind does nothing.
 */
package app.theme

import android.view.View
import android.widget.PopupWindow
import com.gallerio.compat.ParallaxWallpaperActivity

/** Kind 1: the gallery popup's "parallax on" item. */
class PopupDismissListener(private val kind: Int, private val activity: ParallaxWallpaperActivity, private val window: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 1) {
            ParallaxWallpaperActivity.enableParallaxAndDismiss(activity, window)
        }
    }
}
