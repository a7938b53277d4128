/*
 * Takes the fetched frame list, from either a result or an upgrade, and handles it only when its
 * size differs from the list cached on the activity. It keeps beans whose frame_type matches the
 * activity's frameType (Frame12 to photo_wall_2x2, Frame17 to photo_wall_4x2) and copies the
 * node's name and preview into each kept bean. It then makes the bean named like the placeholder
 * the current frame and shows it. Last, it caches the list and posts an update to the UI thread.
 */
package com.dalnorio.lib.framewidget

import com.lib.request.NodeBean
import com.lib.request.Request

import app.dispatch.CallbackRunnable

import kotlin.jvm.internal.Ref

class FrameListCallback(val activity: FrameEditActivity, val adapterRef: Ref.ObjectRef<FrameEditActivity.FrameAdapter>) : Request.Callback<FrameWidgetBean> {

    private fun onListLoaded(list: ArrayList<NodeBean<FrameWidgetBean>>) {
        val nodeList = FrameEditActivity.getNodeList(activity)
        // A list of the same size as the cached one is treated as unchanged and skipped.
        if (nodeList == null || nodeList.size != list.size) {
            activity.frameItems.clear()
            for (bean in list) {
                if ((activity.frameType == "Frame12" && bean.resources.frame_type == "photo_wall_2x2")
                    || (activity.frameType == "Frame17" && bean.resources.frame_type == "photo_wall_4x2")
                ) {
                    bean.resources.frame_preview = bean.preview
                    bean.resources.frame_name = bean.name
                    activity.frameItems.add(bean.resources)
                    // Replaces the placeholder and redraws the widget view with the stored photo.
                    if (bean.name == activity.frameWidget?.frame_name) {
                        activity.frameWidget = bean.resources
                        activity.widgetView.setFrame(0, activity.frameWidget)
                        activity.widgetView.setPhotoPath(activity.photoPath)
                    }
                }
            }
            FrameEditActivity.setNodeList(activity, list)
            activity.runOnUiThread(CallbackRunnable(2, activity, adapterRef))
        }
    }

    override fun onFail(t: Throwable) {
    }

    override fun onResult(listBean: ArrayList<NodeBean<FrameWidgetBean>>) {
        onListLoaded(listBean)
    }

    override fun onUpgrade(listBean: ArrayList<NodeBean<FrameWidgetBean>>) {
        onListLoaded(listBean)
    }

}
