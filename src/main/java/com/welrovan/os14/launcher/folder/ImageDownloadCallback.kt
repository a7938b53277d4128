/*
 * On a successful background download, posts a UiUpdateRunnable carrying the item, activity and
 * final image file to the UI thread; errors and progress do nothing.
 */
package com.welrovan.os14.launcher.folder

import com.lib.request.Request
import java.io.File
import ui.UiUpdateRunnable

class ImageDownloadCallback(
    private val item: FolderSuperConfigActivity.CfgItem,
    private val activity: FolderSuperConfigActivity,
    private val imageFile: File,
) : Request.DownloadCallback {
    override fun onError() {
    }

    override fun onProgress() {
    }

    override fun onSuc() {
        activity.runOnUiThread(UiUpdateRunnable(item, activity, imageFile))
    }
}
