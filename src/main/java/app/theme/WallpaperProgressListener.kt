/*
 * Forwards each download progress report to the UI thread by posting a new ProgressUpdater through
 * the activity, because the item's views must be changed there.
 */
package app.theme

import app.download.ProgressListener
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperPreviewItemView

// 下载进度回调：切回 UI 线程更新预览项的进度
class WallpaperProgressListener(private val activity: WallpaperDetailPagerActivity, private val itemView: WallpaperPreviewItemView) : ProgressListener {
    override fun onProgress(progress: Int) {
        activity.runOnUiThread(ProgressUpdater(progress, itemView))
    }
}
