/*
 * Plays live streams with options from PlayerManager.buildOptions(1) and error text from LiveBiz.
 * It keeps the last path given to startPlay, so a retry click can reload that path while the state
 * view shows a loading message.
 */
package ucux.share.base

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pili.pldroid.player.AVOptions
import ucux.live.biz.LiveBiz

class LivePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePlayerView(context, attrs, defStyleAttr) {

    override fun createDefaultAVOptions(): AVOptions = PlayerManager.buildOptions(1);

    override fun startPlay(path: String) {
        mPlayPath = path
        mStateView.hide()
        mPlayView.setVideoPath(path)
        mPlayView.start()
    }

    /**
     * Set by startPlay and read again by onRetryClick.
     */
    var mPlayPath:String?=null

    /**
     * Failures from reloading are reported through handleUIException with this view's context.
     */
    override fun onRetryClick(view: View) {
        val context = this.context
        try {
            mStateView.showLoadingContent("连接中...")
            mPlayView.setVideoPath(mPlayPath)
            mPlayView.start()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }

    override fun getMediaDefaultErrorMessage(errorCode: Int): String {
        return LiveBiz.getLivePlayErrorMsg(errorCode)
    }

}
