/*
 * Maps a tapped row to its frame, applies that frame and the current photo to the widget view,
 * then refreshes the whole list.
 */
package frameview

import android.view.View
import com.dalnorio.lib.framewidget.FrameEditActivity
import com.dalnorio.lib.framewidget.FrameWidgetBean

/**
 * A tap on a fetched frame in the editor's list makes it the widget's frame.
 */
class ItemClickListener(
    private val activity: FrameEditActivity,
    private val position: Int,
    private val adapter: FrameEditActivity.FrameAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The leading rows number itemCount minus frameItems.size. With 10 rows and 7 frames,
        // position 5 gives index 2, while positions 0 to 2 give a negative index and are ignored.
        val index = position - (adapter.itemCount - activity.frameItems.size)
        if (index < 0) return
        val bean = activity.frameItems[index] as FrameWidgetBean
        activity.frameWidget = bean
        activity.widgetView.setFrame(0, bean)
        activity.widgetView.setPhotoPath(activity.photoPath)
        adapter.notifyDataSetChanged()
    }
}
