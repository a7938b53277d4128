package app.touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import config.ViewConfig

/**
 * Posts a delayed check on down and cancels it on up, on cancel, or when the touch leaves the
 * view's bounds widened by touch slop.
 */
class TouchLongPressDetector(private val view: View, private var longClickListener: View.OnLongClickListener?) {
    private var pendingCheck: Runnable? = null
    private var touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

    /**
     * Handles a regular check to determine whether there is a long press on the [view].
     */
    private fun checkForLongPress() {
        // Fires only while attached and window-focused, and on a pressed view only when a listener
        // is set.
        if ((view.parent != null) && view.hasWindowFocus()
            && (!view.isPressed || longClickListener != null)
        ) {
            var handled: Boolean
            if (longClickListener != null) {
                handled = longClickListener!!.onLongClick(view)
            } else {
                handled = view.performClick()
            }
            // Pressed state is cleared only when the listener or click consumed the event.
            if (handled) {
                view.isPressed = false
            }
            // Drops the scheduled check so it cannot fire again after a direct call.
            val pending = pendingCheck
            if (pending != null) {
                view.removeCallbacks(pending)
                pendingCheck = null
            }
        }
    }

    /**
     * Cancels any pending check for a long press
     */
    fun cancelPendingCheck() {
        pendingCheck?.let { pending ->
            view.removeCallbacks(pending)
            pendingCheck = null
        }
    }

    /**
     * Scans the event and schedules or cancels the check
     * that will trigger a long-press response.
     */
    fun handleTouchEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Any check left from the previous gesture is discarded, so the elvis always
                // creates a new Runnable.
                cancelPendingCheck()
                val pending = pendingCheck ?: Runnable { checkForLongPress() }
                    .also { pendingCheck = it }
                view.postDelayed(pending, ViewConfiguration.getLongPressTimeout().toLong())
                // Checks at once, without waiting, only for stylus input in full-feature mode when
                // the stylus button is pressed.
                if (!ViewConfig.useFullFeature || ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS || !ev.isButtonPressed(MotionEvent.BUTTON_SECONDARY)
                ) return
                checkForLongPress()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                // Be lenient about moving outside of buttons
                val slop = touchSlop.toFloat()
                // Slop widens the bounds on every side, and leaving them cancels the check.
                if (x < -slop || y < -slop || x >= view.width + slop || y >= view.height + slop) {
                    cancelPendingCheck()
                } else if (pendingCheck != null) {
                    // The same immediate stylus check runs only while a check is still pending.
                    if (!ViewConfig.useFullFeature || ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS || !ev.isButtonPressed(MotionEvent.BUTTON_SECONDARY)
                    ) return
                    checkForLongPress()
                }
            }
            MotionEvent.ACTION_CANCEL -> cancelPendingCheck()
            MotionEvent.ACTION_UP -> cancelPendingCheck()
        }
    }

}
