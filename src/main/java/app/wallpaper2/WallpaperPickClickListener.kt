/*
 * On click, returns the chosen wallpaper to the caller: the item's wallpaperData goes into a
 * result Intent under "wallpaper_item", and the hosting activity finishes with RESULT_OK.
 */
package app.wallpaper2

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welrovan.toolboxlib.views.ToolboxWallpaperView

class WallpaperPickClickListener(private val bean:ToolboxWallpaperView.WallpaperItem, private val view: ToolboxWallpaperView):View.OnClickListener {

    override fun onClick(v: View?) {
        val option = Intent()
        option.putExtra("wallpaper_item", bean.wallpaperData)
        (view.context as Activity).setResult(Activity.RESULT_OK, option)
        (view.context as Activity).finish()
    }
}
