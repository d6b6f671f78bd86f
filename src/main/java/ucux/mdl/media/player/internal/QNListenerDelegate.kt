/*
 * Turns the player library's info and completion callbacks into calls on the app's optional
 * MediaPlayer listeners. Any listener left null is simply skipped. Exceptions thrown inside info
 * handling are caught and passed to the AMCore exception handler, so they do not reach the library
 * callback.
 */
package ucux.mdl.media.player.internal

import andme.core.AMCore

import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnInfoListener

import ucux.mdl.media.player.MediaPlayer

class QNListenerDelegate : PLOnInfoListener, PLOnCompletionListener {
    var infoListener: MediaPlayer.OnInfoListener? = null
    var startListener: MediaPlayer.OnStartListener? = null
    var completeListener:MediaPlayer.OnCompleteListener? = null

    override fun onInfo(what: Int, extra: Int) {
        val isDebuggable = AMCore.isDebuggable()
        try {
            when (what) {
                // 开始缓冲
                701 -> infoListener?.onMediaPlayerBuffering()

                // 缓冲结束
                702 -> infoListener?.onMediaPlayerBufferingEnd()

                // 开始渲染
                PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START,
                10002 -> {
                    // Rendering start also ends buffering, so an indicator shown for a buffering
                    // state is cleared when frames appear. Either of the two codes triggers this.
                    startListener?.onMediaPlayerStart()
                    infoListener?.onMediaPlayerBufferingEnd()
                }
            }

        }catch (tr: Throwable) {
            // The stack trace is printed only in debuggable builds. The handler receives the
            // exception in every build.
            if (isDebuggable) {
                tr.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(tr)
        }
    }

    /**
     * This call is not wrapped in try, so an exception thrown by completeListener propagates to
     * the caller.
     */
    override fun onCompletion() {
        completeListener?.onMediaPlayerComplete()
    }
}
