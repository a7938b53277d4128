/*
 * Kind 0 copies a tapped TextView's text into the search input; any other kind opens
 * PreviewActivity for the WallpaperItem in arg.
 */
package app.theme

import android.view.View
import android.widget.TextView
import com.welrovan.theme.store.ThemeSearchMainActivity
import com.welrovan.theme.store.view.LiveWallpaperFeedView
import com.tortadex.preview.PreviewActivity
import com.tortadex.wallpaper.WallpaperItem

// 匿名 OnClickListener 调度器：按 kind 分派点击逻辑
class ClickAction(private val kind: Int, private val target: Any, private val arg: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val tv = arg as TextView
            val binding = (target as ThemeSearchMainActivity).binding
            binding.searchInput.setText(tv.text)
            // Setting the selection at the text length puts the cursor after the copied text, for
            // example at 5 for a five-character word.
            binding.searchInput.setSelection(tv.text.length)
            binding.searchInput.requestFocus()
        }
        else { PreviewActivity.start((target as LiveWallpaperFeedView).context, arg as WallpaperItem, false) }
    }
}
