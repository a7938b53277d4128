/*
 * Only kind 4 acts, and then target must be a FrameEditActivity and arg a String, or the casts
 * throw; every other kind does nothing.
 */
package callbacks

import com.dalnorio.lib.framewidget.FrameEditActivity
import share.SharePanel

/**
 * Runs once the frame editor's snapshot is saved (kind 4): stores the selection and closes the
 * editor.
 */
class SwitchCallback(private val kind: Int, private val target: Any, private val arg: Any) : SharePanel() {
    override fun run() {
        if (kind == 4) {
            FrameEditActivity.saveSelection(target as FrameEditActivity, arg as String)
        }
    }
}
