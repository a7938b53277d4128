/*
 * A @Keep data holder for one frame's configuration: names, preview, download URL, mask and
 * background names, sizes, and per-slot source and cropped photo URIs.
 */
package com.dalnorio.lib.framewidget

import android.net.Uri

import androidx.annotation.Keep

import com.dalnorio.lib.base.bean.Size

@Keep
class FrameWidgetBean {
    var frame_name = ""
    var frame_preview = ""
    var download_url = ""
    var frame_type = ""
    var frame_span = ""
    var frame_back = ""
    var frame_mask: ArrayList<String> = arrayListOf()
    var size: ArrayList<Size> = arrayListOf()
    var frame_item_source: HashMap<Int, Uri> = hashMapOf()
    var frame_item_crop: HashMap<Int, Uri> = hashMapOf()
}
