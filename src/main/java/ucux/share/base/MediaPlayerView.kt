/*
 * Plays non-live media on top of BasePlayerView and records the last loaded path in mPlayPath, so
 * startPlay can tell a resume of the same source from a new one. A new path rebuilds the AV
 * options with a start position and loads it; the same path just restarts and seeks. preparePath
 * loads a path without starting it, and onRetryClick clears mPlayPath to force a full reload.
 */
package ucux.share.base

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.IMediaController

class MediaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePlayerView(context, attrs, defStyleAttr) {

    private var mPlayPath: String? = null
    protected var mPlayController: IMediaController? = null
    protected var mRealBlackAreaClickCallback: (() -> Boolean)? = null

    override fun createDefaultAVOptions(): AVOptions {
        return PlayerManager.buildOptions(STREAM_TYPE_MEDIA)
    }

    fun setMediaController(controller: IMediaController){
        mPlayView.setMediaController(controller)
        this.mPlayController = controller;
    }

    fun getCurrentPosition(): Long {
        return mPlayView.currentPosition
    }

    fun getDuration(): Long {
        return mPlayView.duration
    }

    override fun startPlay(path: String){
        startPlay(path, 0)
    }

    fun startPlay(path: String, position: Long = 0){
        // Truncates to whole seconds by integer division, e.g. 12345 becomes 12000 and -1500
        // becomes -1000; the new-path branch then clamps negatives to 0.
        val fixedPosition = position / 1000 * 1000;
        if(path == mPlayPath){
            // The raw position is compared, not the rounded one; an exact match while already
            // playing returns without calling start.
            if(position == mPlayView.currentPosition && mPlayView.isPlaying)
                return

            // For the same source, playback resumes and seeks only when the rounded position is
            // positive, so 0 or anything under 1000 resumes wherever the player stands.
            mPlayView.start()
            if(fixedPosition > 0){
                mPlayView.seekTo(fixedPosition)
            }
        }
        else {
            // The rounded position is passed to buildOptions as start-position before
            // setVideoPath, and this branch issues no seekTo of its own.
            mPlayPath = path;
            mPlayView.setAVOptions(createAVOptions(Math.max(fixedPosition.toInt(), 0)));
            mPlayView.setVideoPath(path)
            mPlayView.start()
        }
    }

    private fun createAVOptions(startPosition: Int = 0): AVOptions {
        return PlayerManager.buildOptions(STREAM_TYPE_MEDIA, startPosition = startPosition)
    }

    fun preparePath(path: String) {
        this.mPlayPath = path;
        mPlayView.setVideoPath(path);
    }

    override fun getMediaDefaultErrorMessage(errorCode: Int): String? {
        return PlayerManager.getMediaPlayerErrorMessage(errorCode)
    }

    override fun onRetryClick(v: View) {
        val context = getContext()
        try {
            mStateView
                    .showLoadingContent("连接中...")
            // Retries from the position last recorded by mInfoListenerWrapper. The path is loaded
            // again, since after an error the view may no longer be prepared.
            val path = mPlayPath ?: ""
            mPlayPath = null
            // Because mPlayPath was just cleared, this call always takes the new-path branch.
            startPlay(path, mInfoListenerWrapper.currentPosition)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }

}
