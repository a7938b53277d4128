/*
 * Copies one progress value into both the download button and the preview item's progress view;
 * ButtonProgressListener posts it to the UI thread.
 */
package app.theme

import com.welrovan.theme.store.view.WallpaperPreviewItemView
import com.tortadex.views.DownloadProgressButton

// 在 UI 线程上更新按钮与预览项的进度
class ButtonProgressUpdater(private val progressButton: DownloadProgressButton, private val progress: Int, private val itemView: WallpaperPreviewItemView) : Runnable {
    override fun run() {
        progressButton.updateProgress("", progress)
        itemView.binding.progressView.setProgress(progress)
    }
}
