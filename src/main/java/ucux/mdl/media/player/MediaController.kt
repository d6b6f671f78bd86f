package ucux.mdl.media.player

import android.view.View

/**
 * The controls shown over a [MediaPlayer]: play/pause, position and seeking.
 */
interface MediaController {

    /**
     * What the controls drive.
     */
    interface MediaPlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Long
        fun getCurrentPosition(): Long
        fun seekTo(pos: Long)
        fun getBufferPercentage(): Int
        fun isPlaying(): Boolean
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
        fun stopPlayback()
    }

    fun hide()
    fun setEnabled(isEnable: Boolean)
    fun show()
    fun show(delay: Int)
    fun setMediaPlayer(ctrl: MediaPlayerControl?)
    fun setAnchorView(view: View?)
    fun isShowing(): Boolean
}
