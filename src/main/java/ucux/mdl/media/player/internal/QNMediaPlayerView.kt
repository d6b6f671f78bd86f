/*
 * Implements MediaPlayerView on the library's texture video view. A single QNListenerDelegate
 * holds the start, info and completion listeners, and that delegate is what gets registered with
 * the library. MediaOptions and display modes are converted through QNHelper before being applied.
 * An app MediaController is wrapped so the library can drive it. When the library hands that
 * wrapper its own player control, the control is wrapped again for the app, and its stopPlayback
 * is routed back through the wrapper to this view's stopPlayback.
 */
package ucux.mdl.media.player.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pili.pldroid.player.IMediaController
import com.pili.pldroid.player.widget.PLVideoTextureView

import ucux.mdl.media.MediaOptions
import ucux.mdl.media.player.MediaController
import ucux.mdl.media.player.MediaPlayer
import ucux.mdl.media.player.MediaPlayerView

class QNMediaPlayerView @JvmOverloads constructor
(context: Context, attrs:AttributeSet?=null, defStyleAttr:Int = 0)
    : PLVideoTextureView(context, attrs, defStyleAttr), MediaPlayerView{

    private val listenerDelegate = QNListenerDelegate()

    override fun setOnStartListener(listener: MediaPlayer.OnStartListener?) {
        listenerDelegate.startListener = listener
        // The delegate is a PLOnInfoListener, so this calls the PLVideoTextureView overload rather
        // than this override.
        setOnInfoListener(listenerDelegate)
    }

    override fun setOnCompleteListener(listener: MediaPlayer.OnCompleteListener?) {
        listenerDelegate.completeListener = listener
        setOnCompletionListener(listenerDelegate)
    }

    // A null listener only clears the delegate's field. The delegate stays registered, and its
    // info callbacks then skip that listener.
    override fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?){
        listenerDelegate.infoListener = listener
        setOnInfoListener(listenerDelegate)
    }

    override fun setMediaController(mc: MediaController?) {
        if (mc == null)
            // The cast to IMediaController? selects the library's overload, which detaches any
            // controller.
            setMediaController(null as IMediaController?)
        else
            setMediaController(object : QNMediaControllerWrapper(mc) {
                override fun stopPlayback() = this@QNMediaPlayerView.stopPlayback()
            })
    }

    // Unknown modes fall back to the helper's default of 1, so for example mode 9 sets aspect
    // ratio 1.
    override fun setDisplayMode(mode: Int) =
            setDisplayAspectRatio(QNHelper.transformDisplayMode(mode))

    override fun setMediaOptions(mediaOptions: MediaOptions) =
            setAVOptions(QNHelper.transformMediaOptions(mediaOptions))

    // Exposes the library's player control to the app's controller. Each method forwards to real,
    // except stopPlayback, which stays abstract so that each instance decides where it goes.
    private abstract class QNMediaPlayerControlDelegate(val real: IMediaController.MediaPlayerControl)
        : MediaController.MediaPlayerControl {

        override fun start() = real.start()

        override fun pause() = real.pause()

        override fun getDuration(): Long = real.duration

        override fun getCurrentPosition(): Long = real.currentPosition

        override fun seekTo(pos: Long) = real.seekTo(pos)

        override fun getBufferPercentage(): Int = real.bufferPercentage

        override fun isPlaying(): Boolean = real.isPlaying

        override fun canPause(): Boolean = real.canPause()

        override fun canSeekBackward(): Boolean = real.canSeekBackward()

        override fun canSeekForward(): Boolean = real.canSeekForward()

    }

    private abstract class QNMediaControllerWrapper(val real: MediaController) : IMediaController{
        override fun hide() = real.hide()

        override fun setEnabled(isEnable: Boolean) = real.setEnabled(isEnable)

        override fun show() = real.show()

        override fun show(delay: Int) = real.show(delay)

        /**
         * A null control is passed on as null. Otherwise the library control is wrapped, and its
         * stopPlayback calls this wrapper's stopPlayback, which the view's anonymous subclass
         * sends to the view.
         */
        override fun setMediaPlayer(ctrl: IMediaController.MediaPlayerControl?) {
            if (ctrl == null)
                real.setMediaPlayer(null)
            else
                real.setMediaPlayer(object : QNMediaPlayerControlDelegate(ctrl){
                    override fun stopPlayback() = this@QNMediaControllerWrapper.stopPlayback()
                })
        }

        override fun setAnchorView(view: View?) = real.setAnchorView(view)

        override fun isShowing(): Boolean = real.isShowing()

        abstract fun stopPlayback()
    }
}
