package ucux.share.mediaplayer

/**
 * Asked before the control bar's play/pause button toggles playback; returning true means the listener handled the
 * click and playback stays as it is.
 */
interface OnPauseResumeInterceptListener {
    fun onInterceptResumeClick(): Boolean

    fun onInterceptPauseClick(): Boolean
}
