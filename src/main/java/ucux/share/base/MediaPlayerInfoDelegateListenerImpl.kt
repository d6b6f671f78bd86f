/*
 * Adapts the player's info events into simple hooks: onInfo first forwards each event to an
 * optional custom PLOnInfoListener. It then fires the start hook for codes 3 and 10002. For code
 * 10004 it stores extra as currentPosition before firing the playing hook. Any throwable is
 * printed only in debuggable builds and passed to the app exception handler.
 */
package ucux.share.base

import andme.core.AMCore
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView

class MediaPlayerInfoDelegateListenerImpl
(playView: PLVideoTextureView, var mAutoFixRotate: Boolean = true)
    : PLOnInfoListener {

    private var mStartListener: (() -> Unit)? = null
    private var mOnPlayingListenr: (() -> Unit)? = null
    private var mConnectListener: ((Int, Int) -> Unit)? = null
    private var mCustomInfoListener: PLOnInfoListener? = null

    // Starts from the view's position at construction and afterwards changes only on code 10004
    // events, so it holds the last reported position rather than a live reading.
    var currentPosition: Long = playView.currentPosition
        private set

    fun setOnMediaPlayerStartListener(callback: (() -> Unit)?) {
        this.mStartListener = callback
    }

    fun setOnMediaPlayerPlayingListener(callback: (() -> Unit)?) {
        this.mOnPlayingListenr = callback
    }

    @Deprecated("调试代码")
    fun setOnMediaPlayerConnectListener(callback: ((Int, Int) -> Unit)?) {
        this.mConnectListener = callback
    }

    fun setOnMediaPlayerInfoListener(callback: PLOnInfoListener?) {
        this.mCustomInfoListener = callback
    }

    override fun onInfo(what: Int, extra: Int) {
        val debuggable = AMCore.isDebuggable()
        try {
            // Runs inside the same try as the hooks, so if the custom listener throws, the start
            // and playing hooks are skipped for that event.
            mCustomInfoListener?.onInfo(what, extra)

            when (what) {
                // video or audio rendering has started
                3, 10002 -> {
                    mStartListener?.invoke()
                }

                // extra holds the current playback position
                10004 -> {
                    currentPosition = extra.toLong()
                    mOnPlayingListenr?.invoke()
                }
            }

        } catch (ex: Throwable) {
           if (debuggable) {
               ex.printStackTrace()
           }
           AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }
}
