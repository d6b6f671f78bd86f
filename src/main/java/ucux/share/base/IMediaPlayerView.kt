/*
 * Declares what a media player view offers: playback from a path, info, start, completion and
 * error callbacks, a rotation-fix switch, a playing check, and the host's pause, resume and
 * destroy calls.
 */
package ucux.share.base

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener

interface IMediaPlayerView {

    fun startPlay(path: String)

    fun setOnMediaPlayerInfoListener(listener: PLOnInfoListener)

    fun setOnMediaPlayerStartListener(callback: (() -> Unit)?)

    fun setOnMediaPlayerCompleteListener(listener: PLOnCompletionListener?)

    fun setAutoFixRotate(auto: Boolean)

    fun setOnMediaPlayerErrorListener(listener: PLOnErrorListener?)

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun isPlaying(): Boolean
}
