/*
 * Sets the activity's progress bar to fraction times 95, truncated, so 0.5 gives 47.
 */
package app.ui

import com.videoclip.VideoClipActivity

class VideoClipProgressRunnable(private val activity: VideoClipActivity, private val fraction: Double): Runnable {
    override fun run() {
        activity.binding.progressBar.progress = (fraction * 95).toInt()
    }
}
