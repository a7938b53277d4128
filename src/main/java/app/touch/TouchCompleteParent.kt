/*
 * A callback with no arguments, so the container learns only that a touch was intercepted, not its
 * details.
 */
package app.touch

/**
 * A container told of each touch its widget host views intercept.
 */
interface TouchCompleteParent {
    fun onTouchComplete()
}
