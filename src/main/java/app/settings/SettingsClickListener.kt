/*
 * Picks a click action by kind and casts the KeyEvent.Callback target to the class that kind
 * expects, so a wrong pairing throws ClassCastException on click; only the last branch uses the
 * clicked view.
 */
package app.settings

import android.content.ComponentName
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.example.feedback_client.FeedbackFAQActivity
import com.example.feedback_client.MainActivity
import com.welrovan.os14.launcher.OSAppLibraryLayout
import com.welrovan.os14.launcher.guide.SetDefaultLauncherActivity
import com.welrovan.os14.widget.ParallaxWallpaperDisplayWidgetView
import com.welrovan.theme.store.ThemePreviewActivity
import com.midelor.launcherguide.HomeReset
import com.gallerio.compat.ParallaxWallpaperActivity
import com.videoclip.VideoClipActivity
import com.weather.widget.LiuDigtalClock

// 匿名 OnClickListener 调度器：按 kind 分派点击逻辑
class SettingsClickListener(private val target: KeyEvent.Callback, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            val mainActivity = target as MainActivity
            mainActivity.startActivity(Intent(mainActivity, FeedbackFAQActivity::class.java))
        }
        else if (kind == 1) { OSAppLibraryLayout.onLayoutClick(target as OSAppLibraryLayout) }
        else if (kind == 2) { val activity = target as SetDefaultLauncherActivity; HomeReset.reset(activity); activity.finish() }
        else if (kind == 3) {
            val context = (target as ParallaxWallpaperDisplayWidgetView).context
            val intent = Intent().apply {
                component = ComponentName(context, ParallaxWallpaperActivity::class.java)
                // NEW_TASK is set because the view's context may not be an Activity, and starting
                // an activity from a non-Activity context requires that flag.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try{
                context.startActivity(intent)
            }catch (_: Exception){

            }

        }
        else if (kind == 4) { ThemePreviewActivity.onPreviewClick(target as ThemePreviewActivity) }
        else if (kind == 5) { (target as VideoClipActivity).onBackPressed() }
        else { LiuDigtalClock.onClockClick(target as LiuDigtalClock, view) }
    }
}
