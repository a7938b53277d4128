/*
 * Receives download progress on the thread that reports it and posts a ButtonProgressUpdater to
 * the activity's UI thread, because views must be changed there.
 */
package app.theme

import app.download.ProgressListener
import com.welrovan.theme.store.WallpaperDetailPagerActivity
import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.tortadex.views.DownloadProgressButton

// 下载进度回调：切回 UI 线程同时更新按钮与预览项的进度
class ButtonProgressListener(private val activity: WallpaperDetailPagerActivity, private val progressButton: DownloadProgressButton, private val itemView: WallpaperPreviewItemView) : ProgressListener {
    override fun onProgress(progress: Int) {
        activity.runOnUiThread(ButtonProgressUpdater(progressButton, progress, itemView))
    }
}
