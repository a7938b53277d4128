/*
 * Runs one of five deferred callbacks chosen by kind, casting target and arg to that kind's types,
 * so a mismatched pair throws ClassCastException when run.
 */
package app.dispatch

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.util.Consumer
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.sdk.controller.t_2
import com.welrovan.os14.launcher.IconCache
import com.welrovan.os14.launcher.LauncherModel

// 匿名 Runnable 调度器：按 kind 分派到对应回调，target 为回调所在对象，arg 为回调参数
class DrawableRunnable(private val kind: Int, private val target: Any, private val arg: Any) : Runnable {
    override fun run() {
        if (kind == 0) { LevelPlayNativeAd.onAdImpression(target as LevelPlayNativeAd, arg as AdInfo) }
        else if (kind == 1) { t_2.a(target as t_2, arg as String) }
        else if (kind == 2) { IconCache.refreshIcons(arg as Context, target as IconCache) }
        else if (kind == 3) { LauncherModel.notifyConsumer(target as LauncherModel, arg as Consumer<*>) }
        else { val view = target as View; val drawable = arg as Drawable; if (view is ImageView) { view.setImageDrawable(drawable) } else { view.setBackgroundDrawable(drawable) } }
    }
}
