package ucux.mdl.media.post.screencast

/**
 * Playback events of the video sent to the TV.
 */
interface ScreenCastPlayerListener {
    fun onPlayerStart()
    fun onPlayerStop()
    fun onPlayerError(what: Int, extra: Int)
    fun onPlayerCompletion()
}
