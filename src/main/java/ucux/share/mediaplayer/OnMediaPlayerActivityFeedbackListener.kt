package ucux.share.mediaplayer

/**
 * What [MediaPlayerFragment] tells the activity that holds it (found through onAttach): the control bar showing or
 * hiding, and the playing time the video-act events report.
 */
interface OnMediaPlayerActivityFeedbackListener {
    fun onMediaControllerShown()

    fun onMediaControllerHidden()

    fun getMediaPlayerContinueTime(): Long
}
