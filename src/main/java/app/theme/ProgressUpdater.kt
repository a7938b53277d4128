/*
 * Sets the preview item's progress view to one fixed value; WallpaperProgressListener posts it
 * onto the UI thread.
 */
package app.theme

import com.welrovan.theme.store.view.WallpaperPreviewItemView

// 在 UI 线程上更新预览项的进度
class ProgressUpdater(private val progress: Int, private val itemView: WallpaperPreviewItemView) : Runnable {
    override fun run() {
        itemView.binding.progressView.setProgress(progress)
    }
}
