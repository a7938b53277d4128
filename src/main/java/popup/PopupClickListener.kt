/*
 * Click handler that acts only when built with kind 2, handing the activity and the popup to
 * ParallaxWallpaperActivity.disableParallaxAndDismiss; any other kind does nothing.
 */
package popup

import android.view.View
import android.widget.PopupWindow
import com.gallerio.compat.ParallaxWallpaperActivity

/** Kind 2: the gallery popup's "parallax off" item. */
class PopupClickListener(private val kind: Int, private val activity: ParallaxWallpaperActivity, private val window: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 2) {
            ParallaxWallpaperActivity.disableParallaxAndDismiss(activity, window)
        }
    }
}
