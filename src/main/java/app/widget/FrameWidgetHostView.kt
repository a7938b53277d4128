/*
 * Hosts a FrameWidgetView inside a launcher widget. Its photo path and frame name come from the
 * "widget_box_pref" preferences under keys that include widgetId. Both values are read once in
 * init. After that, the preference listener updates them, but only while the view is attached,
 * because registration follows onAttachedToWindow and removal follows onDetachedFromWindow.
 * Changes made while the view is detached are not picked up on reattach.
 */
package app.widget

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welrovan.os14.launcher.Launcher
import com.welrovan.os14.launcher.LauncherKKWidgetHostView
import com.welrovan.os14.launcher.setting.data.SettingData
import frame.widget.FrameWidgetView

class FrameWidgetHostView(context: Launcher, private val widgetId: Int) :
    LauncherKKWidgetHostView(context, null as AttributeSet?),
    SharedPreferences.OnSharedPreferenceChangeListener {
    private val frameView: FrameWidgetView

    var frameName: String = ""
        private set

    private val prefs: SharedPreferences
    init {
        this.prefs = context.getSharedPreferences("widget_box_pref", Context.MODE_PRIVATE)
        this.frameView = FrameWidgetView(context)
        SettingData.getWeatherWidgetColor(context)
        try {
            val photoPath = prefs.getString("frame_widget_" + this.widgetId + "_photo_path", "")
            // When no name is saved, the fallback frame name is used.
            val name = prefs.getString("frame_widget_" + this.widgetId + "_frame_name", "new_theme_frame_20_1")
            frameName = name!!
            frameView.setPhotoPath(photoPath)
            // The frame fills the host. The host matches its parent's width and wraps its height.
            addView(frameView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // runCatching discards any exception from unregistering.
        runCatching {
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        runCatching {
            prefs.registerOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Changes to other widgets' keys match neither branch and are ignored.
        if (key == "frame_widget_" + this.widgetId + "_photo_path") {
            val photoPath = prefs.getString(key, "")
            // An empty or missing path never clears the current photo.
            if (photoPath != null && photoPath.length != 0) {
                frameView.setPhotoPath(photoPath)
            }
        } else if (key == "frame_widget_" + this.widgetId + "_frame_name") {
            val name = prefs.getString(key, "")
            // Only the field changes here. The frame view is not told of the new name.
            frameName = name!!
        }
    }
}
