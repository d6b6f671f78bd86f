/*
 * Wraps a camera preview and a Qiniu MediaStreamingManager in a FrameLayout, so a subclass only
 * supplies the codec type and drives a live push through prepare, onResume, onPause and onDestroy.
 * Construction inflates the layout, builds the manager and creates default camera, microphone and
 * watermark settings. prepare then sets the publish URL, passes those settings to the manager and
 * registers this view as its state, surface-texture, session, stream-status and audio-source
 * listener. Start, stop, zoom, mute and beauty-filter requests become messages on a main-looper
 * handler, so repeated requests collapse into one. State callbacks update the readiness and
 * streaming flags, start streaming on READY, restart it after an orientation-driven shutdown, and
 * show progress or error content in the state view.
 */
package ucux.live.share.base

import andme.core.AMCore

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.qiniu.pili.droid.streaming.AVCodecType
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.WatermarkSetting

import java.nio.ByteBuffer

import ucux.frame.app.printDebug
import ucux.live.R
import ucux.live.activity.livepush.gles.FBO
import ucux.live.activity.livepush.view.CameraPreviewFrameView
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout
import ucux.share.base.MediaStateView

/**
 * 基础直播视图
 */
abstract class BaseLivePushView : FrameLayout,
        CameraPreviewFrameView.CameraPreviewFrameListener,
        StreamingStateChangedListener,
        SurfaceTextureCallback,
        StreamingSessionListener,
        StreamStatusCallback,
        AudioSourceCallback {

    enum class AVType {
        SD,
        HD,
        HD_PLUS,
        FHD
    }

    /**
     * Set true on READY and false in onPause. Tap-to-focus and pinch zoom are ignored while it is
     * false.
     */
    protected var mIsReady: Boolean = false

    protected lateinit var mCameraStreamingSetting: CameraStreamingSetting

    protected lateinit var mMicrophoneStreamingSetting: MicrophoneStreamingSetting

    protected lateinit var mWatermarkSetting: WatermarkSetting

    /**
     * 闪光灯
     */
    protected var mIsTorchOnFlag: Boolean = false

    /**
     * 前后置摄像头
     */
    protected lateinit var mCurrentCamFacingIndex: CameraStreamingSetting.CAMERA_FACING_ID


    /**
     * Read by the orientation switcher to pick LAND or PORT encoding. Written by
     * setInitStreamingScreenOrientation and setScreenOrientation.
     */
    protected var mIsOrientationLandscape: Boolean = false

    /**
     * Set from startStreaming's result on a worker thread and from the state callbacks.
     * MSG_STOP_STREAMING only calls the manager while this is true.
     */
    protected var mIsStreamingFlag: Boolean = false
    protected var mIsMuteFlag: Boolean = false

    protected lateinit var mMediaStreamingManager: MediaStreamingManager

    /**
     * This instance is passed to prepare. Each setStreamingProfile overload replaces it and pushes
     * the new one to the manager.
     */
    protected var mStreamingProfile: StreamingProfile = StreamingProfile()

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view. Every state-view update goes through it.
     */
    protected var mUiHandler = Handler()

    protected lateinit var mCameraSurfaceView: CameraPreviewFrameView

    protected lateinit var mStateView: MediaStateView


    /**
     * Runs on the main looper. Each public request arrives here as a message, so pending requests
     * can be checked with hasMessages or cancelled with removeMessages.
     */
    protected var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                // startStreaming on the manager runs on a new background thread, and its boolean
                // result becomes the streaming flag.
                MSG_START_STREAMING -> {
                    Thread(Runnable {
                        val startStreaming = mMediaStreamingManager.startStreaming()
                        Log.i(TAG, "res:" + startStreaming)
                        setStreamingFlag(startStreaming)
                    }).start()
                }
                // Checks the flag when the message is handled, not when it was sent. A stop posted
                // before streaming began does nothing.
                MSG_STOP_STREAMING -> {
                    if (isStreaming()) {
                        val stopStreaming = mMediaStreamingManager.stopStreaming()
                        setStreamingFlag(!stopStreaming)
                    }
                }
                // Uses the most recent mCurrentZoom, so only the last value computed during the
                // delay is applied.
                MSG_SET_ZOOM -> mMediaStreamingManager.setZoomValue(mCurrentZoom)

                // Toggles on each handled message. The new value is passed to the manager, and
                // prepare reapplies it.
                MSG_MUTE -> {
                    mIsMuteFlag = !mIsMuteFlag
                    mMediaStreamingManager.mute(mIsMuteFlag)
                }
                // Each handled message toggles between the beauty filter and no filter.
                MSG_FB -> {
                    mIsFBFlag = !mIsFBFlag
                    mMediaStreamingManager.setVideoFilterType(if (mIsFBFlag) CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY else CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
                }
            }
        }
    }

    /**
     * 屏幕方向切换处理
     */
    private val mEncodingOrientationSwitcher = Runnable {
        // Read once, before the try block, so the catch only prints the stack trace in debuggable
        // builds. Every failure still reaches the app's exception handler.
        val debuggable = AMCore.isDebuggable()
        try {
            stopStreaming()
            // Set only while streaming, and read by the SHUTDOWN branch of onStateChanged: the
            // shutdown caused by the stop above finds it set, clears it and starts streaming again
            // under the new orientation.
            if (isStreaming()) isScreenOrientationChangedFlag = true
            // Both the encoding orientation and the profile are updated before
            // notifyActivityOrientationChanged. The restart from SHUTDOWN then streams with the
            // new orientation.
            mStreamingProfile.setEncodingOrientation(if (mIsOrientationLandscape) StreamingProfile.ENCODING_ORIENTATION.LAND else StreamingProfile.ENCODING_ORIENTATION.PORT)
            mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
            mMediaStreamingManager.notifyActivityOrientationChanged()
        } catch (ex: Throwable) {
            if (debuggable) ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    protected lateinit var mFocusView: View

    protected lateinit var mFocusLayout: FocusIndicatorRotateLayout


    /**
     * Created lazily on first access, which in this view is the first surface callback. Its
     * initialize and release calls follow surface creation and destruction.
     */
    private val mFBO: FBO by lazy {
        FBO()
    }
    private var mIsFBFlag: Boolean = false

    /**
     * Zoom step in the range 0..mMaxZoom. mMaxZoom stays 0 until READY reads the manager's
     * maximum.
     */
    private var mCurrentZoom = 0
    private var mMaxZoom = 0



    /**
     * The state view's retry button goes through the same delayed startStreaming path. A failure
     * is reported to the UI exception handler with the view's context.
     */
    private val mStateViewRetryClickListener = View.OnClickListener {
        val context = this.context
        try {
            startStreaming()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, ex)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs all property initializers before this body, so both handlers and the listeners
     * exist when prepareViews runs. Because initManager reads the abstract defaultAVCodecType
     * here, a subclass override must not depend on state set in the subclass's own initializers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepareViews()
    }

    /**
     * 准备视图
     */
    protected fun prepareViews() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_base_live_push, this, false).apply {
            // The layout is inflated with attachToRoot false and added here. findViewById then
            // runs on the inflated root inside apply.
            addView(this)
            mFocusLayout = findViewById(R.id.focus_indicator_rotate_layout)
            mFocusView = findViewById(R.id.focus_indicator)
            mCameraSurfaceView = findViewById(R.id.cameraPreview_surfaceView)
            mStateView = findViewById(R.id.v_state)
            mStateView.setRetryClickListener(mStateViewRetryClickListener)
            initViews()
        }
    }

    /**
     * Runs during construction. The settings created here must exist before prepare passes them to
     * the manager.
     */
    protected fun initViews() {
        mCameraSurfaceView.setCameraPreviewFrameListener(this)
        initManager()
        initCameraStreamingSetting()
        initMicrophoneStreamingSetting()
        initWatermarkSetting()
    }

    /**
     * The preview view passed here is the one the manager renders into. The codec type comes from
     * the subclass.
     */
    protected open fun initManager() {
        mMediaStreamingManager = MediaStreamingManager(context, mCameraSurfaceView, defaultAVCodecType)
        //打印SDK日志
        mMediaStreamingManager.setNativeLoggingEnabled(true)
    }


    /**
     * The start and stop message codes are protected so that subclasses can refer to them. The
     * zoom, mute and filter codes stay private.
     */
    companion object {
        val TAG: String = "BaseLivePushView"

        protected val MSG_START_STREAMING = 0
        protected val MSG_STOP_STREAMING = 1
        private const val MSG_SET_ZOOM = 2
        private const val MSG_MUTE = 3
        private const val MSG_FB = 4

        /**
         * Minimum delay, in milliseconds, before a pending zoom message is applied.
         */
        private const val ZOOM_MINIMUM_WAIT_MILLIS = 33 //缩放间隔

    }

    /**
     * Subclasses can override this to start with another camera or other settings. The facing id
     * stored here is the value switchCamera later toggles.
     */
    protected open fun initCameraStreamingSetting() {
        mCurrentCamFacingIndex = Configs.chooseDefaultCameraFacingId()
        mCameraStreamingSetting = PlayerHelper.createDefaultCameraStreamingSetting(mCurrentCamFacingIndex)
    }

    /**
     * Changes both the stored facing id and the setting object that prepare hands to the manager.
     */
    fun setInitCameraFacingId(id: CameraStreamingSetting.CAMERA_FACING_ID) {
        mCurrentCamFacingIndex = id
        mCameraStreamingSetting.setCameraFacingId(mCurrentCamFacingIndex)
    }

    protected open fun initMicrophoneStreamingSetting() {
        mMicrophoneStreamingSetting = PlayerHelper.createDefaultMicrophoneStreamingSetting()
    }

    protected open fun initWatermarkSetting() {
        mWatermarkSetting = PlayerHelper.createDefaultWatermarkSetting(context)
    }


    /**
     * 0 selects landscape, and any other value selects portrait. For example, 1 gives PORT
     * encoding and mIsOrientationLandscape false.
     */
    fun setInitStreamingScreenOrientation(orientation: Int) {
        if (orientation == 0) {
            mIsOrientationLandscape = true
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
        } else {
            mIsOrientationLandscape = false
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
        }
    }


    /**
     * With start true, streaming is requested through the delayed start message after the new
     * profile is applied.
     */
    fun setStreamingProfile(profile: StreamingProfile, start: Boolean) {
        mStreamingProfile = profile
        mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
        if (start) {
            startStreaming()
        }
    }

    fun getStreamingProfile() = mStreamingProfile

    /**
     * The publish URL is written into the current profile before the manager is prepared with it.
     * Listeners are registered after prepare, and the focus indicator views are attached last.
     */
    fun prepare(pushUrl: String) {
        mStreamingProfile.setPublishUrl(pushUrl)
        mMediaStreamingManager.mute(mIsMuteFlag)
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mWatermarkSetting, mStreamingProfile)
        mMediaStreamingManager.setStreamingStateListener(this)
        mMediaStreamingManager.setSurfaceTextureCallback(this)
        mMediaStreamingManager.setStreamingSessionListener(this)
        mMediaStreamingManager.setStreamStatusCallback(this)
        mMediaStreamingManager.setAudioSourceCallback(this)
        setFocusAreaIndicator()
    }

    fun setStreamingProfile(profile: StreamingProfile) {
        mStreamingProfile = profile
        mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
    }

    /**
     * Called from the worker thread in MSG_START_STREAMING as well as from the main thread.
     */
    protected fun setStreamingFlag(flag: Boolean) {
        mIsStreamingFlag = flag
    }

    /**
     * The value returned by mFBO.drawFrame goes back to the streaming manager for this frame.
     */
    override fun onDrawFrame(texId: Int, texWidth: Int, texHeight: Int, transformMatrix: FloatArray?): Int {
        return mFBO.drawFrame(texId, texWidth, texHeight)
    }

    /**
     * Passes this view's measured width and height to the FBO, not the callback's width and height
     * parameters.
     */
    override fun onSurfaceChanged(width: Int, height: Int) {
        Log.i(TAG, "onSurfaceChanged width:" + this.width + ",height:" + this.height)
        mFBO.updateSurfaceSize(this.width, this.height)
    }

    override fun onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated")
        mFBO.initialize(context)
    }

    override fun onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed")
        mFBO.release()
    }

    /**
     * Answers a restart request by calling startStreaming directly and returning its result. The
     * handler delay does not apply here.
     */
    override fun onRestartStreamingHandled(err: Int): Boolean {
        printDebug("onRestartStreamingHandled(err=$err)", TAG)
        Log.i(TAG, "onRestartStreamingHandled")
        return mMediaStreamingManager.startStreaming()
    }

    override fun notifyStreamStatusChanged(streamStatus: StreamingProfile.StreamStatus?) {

    }

    /**
     * Picks the first size with a height of at least 480 in list order. For heights [240, 480,
     * 720] it returns the 480 entry, and it returns null for a null list or when no size
     * qualifies.
     */
    override fun onPreviewSizeSelected(list: List<Camera.Size>?): Camera.Size? {
        printDebug("onPreviewSizeSelected", TAG)
        return list?.find { it.height >= 480 }
    }

    override fun onPreviewFpsSelected(list: MutableList<IntArray>?): Int {
        return -1
    }

    /**
     * After an audio recording failure, switches to the software video codec, starts streaming
     * again and reports the failure as handled.
     */
    override fun onRecordAudioFailedHandled(err: Int): Boolean {
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC)
        mMediaStreamingManager.startStreaming()
        return true
    }

    /**
     * Only handled once READY has been reached. A null event falls back to coordinates (0, 0).
     */
    override fun onCameraPreviewFrameSingleTapUp(e: MotionEvent?): Boolean {
        if (mIsReady) {
            setFocusAreaIndicator()
            mMediaStreamingManager.doSingleTapUp(e?.x?.toInt() ?: 0, e?.y?.toInt() ?: 0)
            return true
        }
        return false
    }

    /**
     * Returns true only when a new zoom message is posted. While a message is pending, the value
     * is stored but false is returned.
     */
    override fun onCameraPreviewFrameZoomValueChanged(factor: Float): Boolean {
        if (mIsReady) {
            if (mMediaStreamingManager.isZoomSupported) {
                // The factor is scaled to the zoom range and clamped. With mMaxZoom 30, factor 0.5
                // gives 15, factor 1.4 gives 42 clamped to 30, and factor -0.2 gives 0.
                mCurrentZoom = (mMaxZoom * factor).toInt()
                mCurrentZoom = java.lang.Math.min(mCurrentZoom, mMaxZoom)
                mCurrentZoom = java.lang.Math.max(0, mCurrentZoom)
                Log.d(TAG, "zoom ongoing, scale: $mCurrentZoom,factor:$factor,maxZoom:$mMaxZoom")
                if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS.toLong())
                    return true
                }
            }
        }
        return false
    }

    /**
     * View changes are posted through mUiHandler. The flag and zoom updates happen on the
     * callback's own thread.
     */
    override fun onStateChanged(streamingState: StreamingState?, extra: Any?) {
        printDebug("streamingState = " + streamingState + " extra=" + extra, TAG)
        streamingState?.let {
            when (it) {
                StreamingState.PREPARING -> {
                    mUiHandler.post {
                        mStateView.showLoadingContent("正在连接，请稍后...")
                    }
                }
                // READY is the only state that starts streaming automatically. It also records the
                // zoom limit used by pinch zoom.
                StreamingState.READY -> {
                    mIsReady = true
                    mMaxZoom = mMediaStreamingManager.maxZoom
                    //开始直播
                    startStreaming()
                }
                StreamingState.CONNECTING -> {
                    mUiHandler.post {
                        mStateView.showLoadingContent("连接成功,准备直播.")
                    }
                }
                StreamingState.STREAMING -> {
                    setStreamingFlag(true)
                    mUiHandler.post {
                        mStateView.hide()
                    }
                }
                // Any shutdown clears the streaming flag. Streaming restarts only when the
                // orientation switcher set the flag.
                StreamingState.SHUTDOWN -> {
                    setStreamingFlag(false)
                    if (isScreenOrientationChangedFlag) {
                        isScreenOrientationChangedFlag = false
                        startStreaming()
                    } else {

                    }
                }
                StreamingState.UNKNOWN -> {
                    mUiHandler.post {
                        mStateView.showRetryContent("未知情况,退出或重试.")
                    }
                }
                StreamingState.SENDING_BUFFER_EMPTY -> {

                }
                StreamingState.SENDING_BUFFER_FULL -> {

                }
                StreamingState.AUDIO_RECORDING_FAIL -> {

                }
                StreamingState.OPEN_CAMERA_FAIL -> {
                    mUiHandler.post {
                        mStateView.showRetryContent("打开摄像头失败,请检查是否允许使用摄像头.\nOpen Camera Fail. id:$extra")
                    }
                }
                StreamingState.IOERROR -> {
                    mUiHandler.post {
                        mStateView.showRetryContent("直播连接失败,请检查网络或服务器")
                    }
                }
                StreamingState.DISCONNECTED -> {
                    mUiHandler.post {
                        mStateView.showRetryContent("直播未连接")
                    }
                }
                StreamingState.INVALID_STREAMING_URL -> {
                    mUiHandler.post {
                        mStateView.showOnlyContent("不可用的资源\nInvalid streaming remoteUrl:" + extra + "\"")
                    }
                }
                StreamingState.UNAUTHORIZED_STREAMING_URL -> {
                    mUiHandler.post {
                        mStateView.showOnlyContent(("Unauthorized streaming remoteUrl:" + extra))
                    }
                }
                // extra is logged only when it is an Int. Otherwise the cast gives null.
                StreamingState.CAMERA_SWITCHED -> {

                    if (null != extra) {
                        Log.i(TAG, "current camera id:" + (extra as? Int))
                    }
                    Log.i(TAG, "camera switched")
                }
                StreamingState.TORCH_INFO -> {
                    Log.i(TAG, "isSupportedTorch=" + (extra as? Boolean))
                }
                else -> {
                    mUiHandler.post {
                        mStateView.hide()
                    }
                }
            }
        } ?: mUiHandler.post {
            mStateView.hide()
        }
    }

    override fun onAudioSourceAvailable(byteBuffer: ByteBuffer?, i: Int, l: Long, b: Boolean) {
        printDebug("onAudioSourceAvailable(byteBuffer = $byteBuffer i＝$i l=$l b=$b)", TAG)
    }

    /**
     * Read during base-class construction by initManager.
     */
    abstract val defaultAVCodecType: AVCodecType

    protected fun setFocusAreaIndicator() {

        mMediaStreamingManager.setFocusAreaIndicator(mFocusLayout, mFocusView)

    }

    /**
     * True between onResume and onPause.
     */
    private var isOnResume = false

    fun isOnResume() = isOnResume


    fun onResume() {
        isOnResume = true
        mMediaStreamingManager.resume()
    }

    /**
     * Clears mHandler's pending start, stop, zoom, mute and filter messages, and resets readiness
     * so that gestures are ignored until the next READY. Posts already queued on mUiHandler are
     * not removed.
     */
    fun onPause() {
        isOnResume = false
        mIsReady = false
        setStreamingFlag(false)
        mHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.pause()
    }

    /**
     * Both handlers are emptied before the manager is destroyed, so no queued message or post
     * reaches it afterwards.
     */
    fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mUiHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.destroy()
    }

    fun isStreaming() = mIsStreamingFlag

    fun isMute() = mIsMuteFlag

    /**
     * Any pending start is removed before a new one is posted 50 ms later. Several calls within
     * that window result in one start.
     */
    fun startStreaming() {
        mHandler.removeMessages(MSG_START_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50)
    }

    /**
     * Works like startStreaming: a burst of calls becomes one stop message 50 ms after the last
     * call.
     */
    fun stopStreaming() {
        mHandler.removeMessages(MSG_STOP_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50)
    }

    /**
     * The flag keeps repeated calls from reaching the manager twice. It is never reset when the
     * camera switches or the view pauses.
     */
    fun turnLightOn() {
        if (mIsTorchOnFlag) return
        mIsTorchOnFlag = true
        mMediaStreamingManager.turnLightOn()
    }

    fun turnLightOff() {
        if (mIsTorchOnFlag) {
            mIsTorchOnFlag = false
            mMediaStreamingManager.turnLightOff()
        }
    }

    /**
     * 切换摄像头
     */
    fun switchCamera(): Boolean {
        // Back becomes front, and any other value becomes back. The field is updated before the
        // call, whatever the call returns.
        mCurrentCamFacingIndex = if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT else CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        return mMediaStreamingManager.switchCamera(mCurrentCamFacingIndex)
    }

    fun getCurrentCameraFacingId() = mCurrentCamFacingIndex

    /**
     * 静音开关
     */
    fun switchMute() {
        // A toggle already waiting in the queue blocks a second one, so two quick taps before the
        // handler runs flip the state once.
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE)
        }
    }

    /**
     * 切换美颜效果
     */
    fun switchFB() {
        // Same guard as switchMute, so the filter toggles at most once per pending message.
        if (!mHandler.hasMessages(MSG_FB)) {
            mHandler.sendEmptyMessage(MSG_FB)
        }
    }


    /**
     * Set by the orientation switcher while streaming and cleared by the SHUTDOWN branch of
     * onStateChanged when it restarts streaming.
     */
    private var isScreenOrientationChangedFlag: Boolean = false

    /**
     * Removing the queued switcher before posting means rapid changes run the switcher once, with
     * the last orientation.
     */
    fun setScreenOrientation(isLandscape: Boolean) {
        mIsOrientationLandscape = isLandscape
        mUiHandler.removeCallbacks(mEncodingOrientationSwitcher)
        mUiHandler.post(mEncodingOrientationSwitcher)
    }
}
