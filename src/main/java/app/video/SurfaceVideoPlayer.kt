package app.video

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.File
import java.io.FileInputStream

/**
 * Plays a local video file on the given SurfaceView, looping, and starts it as soon as it is
 * prepared. `prepared` becomes true only after that first start.
 */
class SurfaceVideoPlayer(private val surfaceView: SurfaceView) : PlayerControl {
    var player: MediaPlayer? = null
        private set
    private var prepared = false
    private var holder: SurfaceHolder? = null

    override fun getPosition(): Int {
        return this.player?.currentPosition ?: 0
    }

    override fun seekTo(position: Long) {
        // API 26 and later take the full Long position; older levels take only an Int position, so
        // the value is narrowed with toInt().
        if (Build.VERSION.SDK_INT >= 26) {
            this.player?.seekTo(position, MediaPlayer.SEEK_CLOSEST)
        } else {
            this.player?.seekTo(position.toInt())
        }
    }

    override fun start() {
        this.player?.start() ?: return
    }

    /**
     * Must run before load(), which does nothing while player is null. Each call releases the
     * previous MediaPlayer, replaces it and adds another surface callback.
     */
    fun prepare() {
        release()
        this.player = MediaPlayer()
        val holder = this.surfaceView.holder
        // A holder saved by an earlier surfaceChanged is attached at once, because the callback
        // below only fires on the next surface change.
        val h = this.holder
        if (h != null) {
            this.player!!.setDisplay(h)
        }
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player!!.setDisplay(surfaceHolder)
                setHolder(surfaceHolder)
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {}
            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
        })
    }

    val isPlaying: Boolean
        get() = this.player?.isPlaying ?: false

    override fun getDuration(): Int {
        return player?.getDuration() ?: 0
    }

    fun pause() {
        this.player?.pause() ?: return
    }

    fun stopAndReset() {
        this.player?.stop()
        this.player?.reset()
    }

    /** Frees the MediaPlayer; prepare() makes a new one. */
    fun release() {
        this.player?.release()
        this.player = null
        this.prepared = false
    }

    fun setSpeed(speed: Float) {
        val mediaPlayer = player ?: return
        // Speed is applied only after startOnPrepared has run; earlier calls are dropped. Any
        // failure from the playback params is logged, not thrown.
        if (prepared) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setHolder(holder: SurfaceHolder) {
        this.holder = holder
    }

    /**
     * Throws FileNotFoundException if the path cannot be opened.
     */
    fun load(context: Context, path: String) {
        val inStream = FileInputStream(File(path))
        player?.let { mp ->
            mp.apply {
                setDataSource(inStream.fd)
                prepareAsync()
                setOnPreparedListener {
                    startOnPrepared(this)
                }
            }
        }
        // The player keeps its own copy of the descriptor.
        inStream.close()
    }

    /**
     * Runs when async preparation completes. It starts playback, allows speed changes from then on
     * and turns on looping.
     */
    private fun startOnPrepared(player: MediaPlayer) {
        player.start()
        this.prepared = true
        player.setLooping(true)
    }
}
