/*
 * Adapts an abstract FrameLayout so it acts as a media player by handing every setter, playback
 * control and query to whatever view the subclass returns from getPlayerView(). Results such as
 * duration, position, buffer percentage and the can-pause or can-seek flags come back unchanged
 * from that view. This class holds no playback state of its own. Listeners, options and sources
 * therefore live on the target view. A subclass only has to create or find that view and return
 * it.
 */
package ucux.mdl.media.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import ucux.mdl.media.MediaOptions

/**
 * The JvmOverloads constructor lets the view be built from code with only a Context, or inflated
 * from XML with attributes and a style.
 */
abstract class MediaPlayerViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaPlayerView {

    override fun setBufferingIndicator(view: View) {
        getPlayerView().setBufferingIndicator(view)
    }

    override fun setCoverView(view: View) {
        getPlayerView().setCoverView(view)
    }

    override fun setMediaController(mc: MediaController?) {
        getPlayerView().setMediaController(mc)
    }

    override fun setDisplayMode(mode: Int) {
        getPlayerView().setDisplayMode(mode)
    }

    override fun setMediaOptions(mediaOptions: MediaOptions) {
        getPlayerView().setMediaOptions(mediaOptions)
    }

    override fun getBufferPercentage(): Int {
        return getPlayerView().getBufferPercentage()
    }

    override fun setVideoPath(path: String?) {
        getPlayerView().setVideoPath(path)
    }

    override fun setVideoPath(path: String?, headers: Map<String, String>?) {
        getPlayerView().setVideoPath(path, headers)
    }

    override fun setVideoURI(uri: Uri) {
        getPlayerView().setVideoURI(uri)
    }

    override fun setVideoURI(uri: Uri, headers: Map<String, String>?) {
        getPlayerView().setVideoURI(uri, headers)
    }

    override fun start() {
        getPlayerView().start()
    }

    override fun pause() {
        getPlayerView().pause()
    }

    override fun getDuration(): Long {
        return getPlayerView().getDuration()
    }

    override fun getCurrentPosition(): Long {
        return getPlayerView().getCurrentPosition()
    }

    /**
     * Positions are Long values passed through unchanged, so units and range checks are whatever
     * the target view applies.
     */
    override fun seekTo(pos: Long) {
        getPlayerView().seekTo(pos)
    }

    override fun isPlaying(): Boolean {
        return getPlayerView().isPlaying()
    }

    override fun canPause(): Boolean {
        return getPlayerView().canPause()
    }

    override fun canSeekBackward(): Boolean {
        return getPlayerView().canSeekBackward()
    }

    override fun canSeekForward(): Boolean {
        return getPlayerView().canSeekForward()
    }

    override fun stopPlayback() {
        getPlayerView().stopPlayback()
    }

    override fun setOnStartListener(listener: MediaPlayer.OnStartListener?) {
        getPlayerView().setOnStartListener(listener)
    }

    override fun setOnCompleteListener(listener: MediaPlayer.OnCompleteListener?) {
        getPlayerView().setOnCompleteListener(listener)
    }

    override fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        getPlayerView().setOnInfoListener(listener)
    }

    /**
     * getPlayerView() is queried again on every call rather than cached. If a subclass returns a
     * different view later, calls made after that go to the new view. Settings such as listeners
     * or options applied earlier stay on the old view.
     */
    protected abstract fun getPlayerView(): MediaPlayerView
}
