/*
 * Plain holder of three nullable strings, kept under @Keep so shrinking leaves its field names
 * intact for JSON mapping.
 */
package com.welrovan.os14.launcher.folder

import androidx.annotation.Keep

/**
 * One background of the super-folder catalogue: the "resources" of a catalogue node. name and
 * previewUrl are copied from the node (previewUrl is the zip of thumbnails); download_url is the
 * full image. Saved per folder as JSON.
 */
@Keep
class SuperFolderBgItem {
    var name: String? = null
    var previewUrl: String? = null
    var download_url: String? = null
}
