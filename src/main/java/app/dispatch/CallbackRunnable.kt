/*
 * Runs one of three deferred callbacks picked by kind; target and arg must match that kind's cast
 * types or run throws ClassCastException.
 */
package app.dispatch

import android.view.View
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.tortadex.edit.EditActivity
import com.dalnorio.lib.framewidget.FrameEditActivity
import kotlin.jvm.internal.Ref

// 匿名 Runnable 调度器：按 kind 分派到对应回调，target 为回调所在对象，arg 为回调参数
class CallbackRunnable(private val kind: Int, private val target: Any, private val arg: Any) : Runnable {
    override fun run() {
        if (kind == 0) { LevelPlayNativeAd.onAdLoadFailed(target as LevelPlayNativeAd, arg as IronSourceError) }
        else if (kind == 1) { EditActivity.onItemsLoaded(target as EditActivity, arg as ArrayList<*>) }
        else { val activity = target as FrameEditActivity; val adapterRef = arg as Ref.ObjectRef<FrameEditActivity.FrameAdapter?>; if (activity.isDestroyed) { return }; activity.binding.loadingView.visibility = View.GONE; adapterRef.element?.notifyDataSetChanged() }
    }
}
