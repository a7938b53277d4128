/*
 * Hosts an app widget and adds touch and keyboard handling on top of it. Touches are only
 * observed: each intercepted event is reported to the nearest TouchCompleteParent among up to five
 * ancestors, then fed to a TouchLongPressDetector that calls back onLongClick. Keys drive a
 * two-level focus scheme. The host takes focus as one unit until Enter is released, and then
 * keyPressed lets focus move into its children. Releasing Escape, or the host regaining focus,
 * returns it to the single-unit state.
 */
package app.touch

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

/**
 * A light-weight widget host view with support for long press detection
 */
abstract class LongPressWidgetHostView(context: Context) : AppWidgetHostView(context),
    View.OnLongClickListener {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private val touchHandler: TouchLongPressDetector
    /**
     * True while focus may enter child views; getDescendantFocusability, requestChildFocus and the
     * key handlers all read it.
     */
    private var keyPressed = false
    fun getInflater(): LayoutInflater {
        return inflater
    }

    /**
     * Label identifying this widget.
     */
    abstract val widgetLabel: String?

    final override fun clearChildFocus(child: View?) {
        super.clearChildFocus(child)
        isSelected = false
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Escape only counts while focus is inside the children; after the flag is cleared,
        // requestFocus pulls focus back onto the host.
        if (keyPressed && event.keyCode == KeyEvent.KEYCODE_ESCAPE && event.action == KeyEvent.ACTION_UP) {
            keyPressed = false
            requestFocus()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    final override fun getDescendantFocusability(): Int {
        if (keyPressed) {
            return FOCUS_BEFORE_DESCENDANTS
        }
        return FOCUS_BLOCK_DESCENDANTS
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            keyPressed = false
            isSelected = false
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchHandler.cancelPendingCheck()
        }
        // Look up to five levels up for a parent that wants to know about touches
        var view: View = this
        var level = 0
        var touchParent: TouchCompleteParent? = null
        while (level < 5 && view.parent != null) {
            if (view.parent is TouchCompleteParent) {
                touchParent = view.parent as TouchCompleteParent
                break
            }
            view = view.parent as View
            level++
        }
        touchParent?.onTouchComplete()
        touchHandler.handleTouchEvent(ev)
        // Returning false leaves the gesture with the children; the host only watches it.
        return false
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!keyPressed && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Tracking lets onKeyUp accept only Enter presses that began on this view.
            event.startTracking()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    final override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (event.isTracking && !keyPressed && keyCode == KeyEvent.KEYCODE_ENTER) {
            keyPressed = true
            val focusables = getFocusables(View.FOCUS_FORWARD)
            focusables.remove(this)
            // If nothing but the host is focusable, the flag is reset. Exactly one child with a
            // tag set is clicked directly and the flag reset, while one child without a tag keeps
            // the flag and falls through. With two or more, the first gets focus.
            when (focusables.size) {
                0 -> keyPressed = false
                1 -> if (tag != null) {
                    focusables[0].performClick()
                    keyPressed = false
                    return true
                }
                else -> {
                    focusables[0].requestFocus()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    final override fun onLongClick(v: View): Boolean {
        return performLongClick()
    }

    final override fun onTouchEvent(ev: MotionEvent): Boolean {
        touchHandler.handleTouchEvent(ev)
        // Consuming the event keeps the rest of the gesture coming here, so the detector sees move
        // and up events.
        return true
    }

    final override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        isSelected = keyPressed
    }

    /**
     * Creates a new AppWidget host view.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    init {
        touchHandler = TouchLongPressDetector(this, this)
    }
}
