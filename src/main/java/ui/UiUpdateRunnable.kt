/*
 * Finishes a background download on the activity's main thread. The item has to be a BgItem,
 * because any other kind makes the cast throw. Its superFolderBgItem name gives the temp file, and
 * only a successful rename updates folderBgItem and the preview.
 */
package ui

import com.welrovan.os14.launcher.folder.FolderSuperConfigActivity
import java.io.File

/**
 * Runs on the main thread once a background has downloaded to "<name>.tmp" beside imageFile: moves
 * it to imageFile, makes it the chosen background and shows it in the preview.
 */
class UiUpdateRunnable(
    private val item: FolderSuperConfigActivity.CfgItem,
    private val activity: FolderSuperConfigActivity,
    private val imageFile: File,
) : Runnable {
    override fun run() {
        val bgItem = (item as FolderSuperConfigActivity.BgItem).superFolderBgItem
        val tmpFile = File(imageFile.parentFile, "${bgItem.name}.tmp")
        // When the rename fails, the activity keeps its previous background and the temp file
        // stays where it is.
        if (!tmpFile.renameTo(imageFile)) {
            return
        }
        activity.folderBgItem = bgItem
        activity.folderSuperLayout.setBg(imageFile.path)
    }
}
