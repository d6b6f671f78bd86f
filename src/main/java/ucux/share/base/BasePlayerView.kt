/*
 * Hosts a PLVideoTextureView inside an inflated layout and drives a MediaStateView from the
 * player's events. Info events pass through MediaPlayerInfoDelegateListenerImpl, whose start and
 * playing hooks hide the state view on the UI thread. Errors go to a default listener that shows
 * retry content with text from the subclass. Subclasses supply AVOptions, error text and retry
 * behaviour, and lifecycle calls map to pause, start and stopPlayback.
 */
package ucux.share.base

import andme.core.AMCore
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import ucux.frame.app.printDebug
import ucux.live.R

abstract class BasePlayerView : FrameLayout, IMediaPlayerView {


    protected lateinit var mLoadingTextView: TextView
        private set

    internal lateinit var mInfoListenerWrapper: MediaPlayerInfoDelegateListenerImpl

    lateinit var mPlayView: PLVideoTextureView
        private set
    protected lateinit var mStateView: MediaStateView
        private set

    protected var mCustomStartCallback: (() -> Unit)? = null


    /**
     * Property initializers, including mDefaultMediaErrorListener, run before this body, so they
     * are set when prepareViews wires the play view.
     */
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        prepareViews(context)
    }

    protected fun prepareViews(context: Context) {
        // Inflated with attachToRoot false and then added explicitly; the child views must be
        // looked up before initViews, which uses mPlayView and mStateView.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_base_media_player, this, false)
        addView(view)
        mLoadingTextView = view.findViewById(R.id.mc_play_loading_text) as TextView
        mPlayView = view.findViewById(R.id.mc_play_view) as PLVideoTextureView
        val loadingView = view.findViewById<View>(R.id.mc_play_loading_view)
        mPlayView.setBufferingIndicator(loadingView)
        mStateView = view.findViewById(R.id.mc_state_view) as MediaStateView
        initViews()
    }

    /**
     * Runs from the superclass constructor, so an override executes before the subclass's own
     * property initializers. The wrapper must be created here because setOnMediaPlayerInfoListener
     * and setAutoFixRotate reach it.
     */
    protected open fun initViews() {
        mPlayView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT)
        mInfoListenerWrapper = MediaPlayerInfoDelegateListenerImpl(mPlayView)
        mInfoListenerWrapper.setOnMediaPlayerStartListener { this.onMediaPlayerStart() }
        mInfoListenerWrapper.setOnMediaPlayerPlayingListener { this.onMediaPlayerPlaying() }
        mPlayView.setOnInfoListener(mInfoListenerWrapper)
        mPlayView.setOnErrorListener(mDefaultMediaErrorListener)
        mPlayView.setAVOptions(createDefaultAVOptions())
        mStateView.setRetryClickListener { this.onRetryClick(it) }
    }

    protected abstract fun createDefaultAVOptions():AVOptions

    /**
     * Posts a hide only when the state view is showing; exceptions in the posted block are
     * reported, not thrown on the UI thread.
     */
    private fun onMediaPlayerPlaying() {
        if (mStateView.isVisibility())
            post {
                try {
                    mStateView.hide()
                } catch (ex: Throwable) {
                    if (AMCore.isDebuggable()) ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            }
    }

    /**
     * Unlike the playing hook, always posts: hides the state view, then runs the callback from
     * setOnMediaPlayerStartListener.
     */
    private fun onMediaPlayerStart() {
        post {
            try {
                mStateView.hide()
                mCustomStartCallback?.invoke()
            } catch (ex: Throwable) {
                if (AMCore.isDebuggable()) ex.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
        }
    }

    /**
     * Sets the state view's own click listener, separate from the retry hook set in initViews that
     * calls onRetryClick.
     */
    fun setRetryClickListener(click: ((View) -> Unit)?) {
        mStateView.setOnClickListener(click)
    }


    abstract fun onRetryClick(view: View)

    override fun isPlaying(): Boolean = mPlayView.isPlaying

    /**
     * Registered on the wrapper rather than the play view, which keeps the wrapper installed as
     * the play view's info listener.
     */
    override fun setOnMediaPlayerInfoListener(listener: PLOnInfoListener) {
        mInfoListenerWrapper.setOnMediaPlayerInfoListener(listener)
    }

    override fun setOnMediaPlayerStartListener(callback: (() -> Unit)?) {
        mCustomStartCallback = callback
    }

    override fun setOnMediaPlayerCompleteListener(listener: PLOnCompletionListener?) {
        mPlayView.setOnCompletionListener(listener)
    }

    override fun setAutoFixRotate(auto: Boolean) {
        mInfoListenerWrapper.mAutoFixRotate = auto
    }


    // 默认错误处理
    val mDefaultMediaErrorListener: PLOnErrorListener = object : PLOnErrorListener {

        // The work is deferred with post and false is returned at once. Code -4 restarts the
        // player and shows nothing; any other code shows retry content with the subclass message,
        // and -3 also increments autoConnectCnt.
        override fun onError(errorCode: Int): Boolean {
            //播放异常
            post {
                try {
                    printDebug("播放器播放失败 errorCode=" + errorCode)
                    val errorMessage = getMediaDefaultErrorMessage(errorCode)
                    if (errorCode == -4) {
                        mPlayView.start()
                        return@post
                    }
                    mStateView.showRetryContent(errorMessage)
                    if (errorCode == -3) {
                        autoConnectCnt++
                    }
                } catch (ex: Throwable) {
                    if (AMCore.isDebuggable()) ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            }
            return false
        }
    }

    /**
     * Replaces mDefaultMediaErrorListener on the play view, so the default retry display stops
     * running.
     */
    override fun setOnMediaPlayerErrorListener(listener: PLOnErrorListener?) {
        mPlayView.setOnErrorListener(listener)
    }

    override fun onPause() {
        mPlayView.pause()
    }

    override fun onResume() {
        mPlayView.start()
    }

    fun onStop() {
        mPlayView.stopPlayback()
    }

    override fun onDestroy() {
        mPlayView.stopPlayback()
    }

    // Touches outside the play view's on-screen area are forwarded to the play view; never consumed here
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // getLocationOnScreen and rawX/rawY are both screen coordinates, so the bounds test
        // compares like with like; a null event tests as (0, 0).
        val location = IntArray(2)
        mPlayView.getLocationOnScreen(location)
        val rect = RectF(location[0].toFloat(), location[1].toFloat(),
                (location[0] + mPlayView.width).toFloat(), (location[1] + mPlayView.height).toFloat())
        if (!rect.contains(event?.rawX ?: 0f, event?.rawY ?: 0f)) {
            mPlayView.onTouchEvent(event)
        }
        return false
    }

    /**
     * Incremented by the default error listener for code -3; no code in this class resets it.
     */
    var autoConnectCnt = 0

    /**
     * May return null; the result is passed straight to showRetryContent.
     */
    abstract fun getMediaDefaultErrorMessage(errorCode: Int): String?
}
