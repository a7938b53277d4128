/*
 * Positions are read as Int, but seekTo takes a Long.
 */
package app.video

/** What a video player offers its controls. */
interface PlayerControl {
    fun getPosition(): Int

    fun seekTo(position: Long)

    fun start()

    fun getDuration(): Int
}
