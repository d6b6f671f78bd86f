/*
 * Turns press-and-hold on a registered view into a voice recording. Pressing starts the recorder,
 * a wake lock and a per-second countdown. Sliding above the view's top edge arms cancellation, and
 * releasing stops the recording and, unless cancelled, passes the file on through overSpeaker. The
 * touch listener, the countdown and overSpeaker share mSpeakTime and mIsSpeakEnd.
 * setEndRecordingState is the common teardown that releases the wake lock and stops the recorder.
 * registerTargetView attaches the listener and sets the callback that names and receives audio
 * files.
 */
package ucux.app.views.chatrecording

import andme.core.AMCore

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.PowerManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import halo.android.content.PigStorage

import java.io.File

import ucux.app.R
import ucux.app.hxchat.CommonUtils
import ucux.app.hxchat.VoicePlayClickListener

/**
 * View for audio recording
 */
class ChatRecordingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mRecordCallback: OnAudioRecordListener? = null
    private lateinit var mContentView: View

    /**
     * Built on first use; the lambda receives drawables from the helper and shows them in the mic
     * image.
     */
    private val mMediaRecorderHelper: MediaRecorderHelper by lazy {
        MediaRecorderHelper(context) {
            setRecordingHintImage(it)
        }
    }

    private lateinit var mRecordingHintText: TextView
    private lateinit var mRecordingTimeText: TextView
    private lateinit var mRecordingHintImage: ImageView

    /**
     * Limit in seconds, read by the time label and by the lazy countdown when it is first built,
     * so a change after the first recording no longer alters the countdown's duration.
     */
    var audioMaxLength = 60
    @JvmField
    var audioFileExt = ".aac"
    /**
     * Held from press until setEndRecordingState, keeping the screen on, dimmed, while recording.
     */
    private val wakeLock: PowerManager.WakeLock by lazy { (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "yy_chat") }

    // 录音计时，每秒刷新一次，到达最长时长时自动结束录音
    private val mRecordingCdt by lazy {
        object : CountDownTimer((audioMaxLength * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                mSpeakTime++
                setRecordingTime(mSpeakTime)
            }

            /**
             * At the limit the recording is stopped and delivered as on a normal release;
             * mIsSpeakEnd is set afterwards so the overSpeaker call on the later ACTION_UP sends
             * nothing again.
             */
            override fun onFinish() {
                setEndRecordingState()
                overSpeaker()
                mIsSpeakEnd = true
            }
        }
    }

    /**
     * Inflated with attachToRoot false and then added explicitly, so the layout gets its params
     * from this FrameLayout.
     */
    private fun initView() {
        mContentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_chat_recording_voice, this, false)
        mRecordingHintText = mContentView.findViewById(R.id.recording_hint) as TextView
        mRecordingTimeText = mContentView.findViewById(R.id.recording_time) as TextView
        mRecordingHintImage = mContentView.findViewById(R.id.mic_image) as ImageView

        addView(mContentView)
    }

    internal var mIsSpeakEnd = false
    internal var mSpeakTime = 0

    private val mRecordingTouchListener = object : OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // mSpeakTime starts at -1 because CountDownTimer calls onTick right after
                    // start, so the first tick shows 0 and each later tick adds one second.
                    mIsSpeakEnd = false
                    //发送的时间
                    mSpeakTime = -1
                    //按住事件发生后执行代码的区域
                    if (!CommonUtils.isExitsSdcard()) {
                        toast(resources.getString(R.string.Send_voice_need_sdcard_support))
                        return false
                    }
                    try {
                        view.isPressed = true
                        //按住说话时候，如果播放录音时候
                        if (VoicePlayClickListener.isPlaying) {
                            //停止播放
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice()
                        }
                        wakeLock.acquire()
                        mContentView.visibility = VISIBLE
                        setRecordingHint(R.string.move_up_to_cancel, Color.TRANSPARENT)
                        setRecordingTime(0)
                        // The callback's name is used unless it is null or empty, otherwise the
                        // current millis; e.g. "12345" with audioFileExt ".aac" gives "12345.aac"
                        // in the audio cache directory.
                        mMediaRecorderHelper.startRecording(PigStorage.getAudioCacheDirectory().absolutePath, "${mRecordCallback?.createAudioFileName()?.takeIf { !it.isNullOrEmpty() } ?: System.currentTimeMillis().toString()}$audioFileExt")
                        mRecordingCdt.start()
                    } catch (e: Exception) {
                        // Any failure clears the pressed state, runs the teardown and declines the
                        // gesture.
                        e.printStackTrace()
                        view.isPressed = false
                        setEndRecordingState()
                        toast(R.string.recoding_fail)
                        return false
                    }

                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    //如果手指离开屏幕前，移动到了View的边界外面,提示松开手指，取消发送
                    if (event.y < 0) {
                        mRecordingHintText.text = context.getString(R.string.release_to_cancel)
                        mRecordingHintText.setBackgroundResource(R.drawable.recording_text_hint_bg)
                    } else {
                        setRecordingHint(R.string.move_up_to_cancel, Color.TRANSPARENT)
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    setEndRecordingState()
                    // Released above the top edge, the recording is stopped but not reported.
                    if (event.y < 0) {
                    } else {
                        //发送语音消息
                        overSpeaker()
                    }
                    mRecordingCdt.cancel()
                    return true
                }
            }
            //如果都不是，判定为动作取消
            setEndRecordingState()
            mRecordingCdt.cancel()
            return false
        }
    }

    init {
        this.initView()
    }

    fun registerTargetView(view: View, listener: OnAudioRecordListener) {
        view.setOnTouchListener(mRecordingTouchListener)
        mRecordCallback = listener
    }

    fun unRegisterTargetView(view: View) {
        view.setOnTouchListener(null)

    }

    interface OnAudioRecordListener {
        fun onAudioRecordResult(path: String, name: String, length: Int)

        /**
         * Returning an empty string makes the press handler fall back to the current millis.
         */
        fun createAudioFileName() = System.currentTimeMillis().toString()
    }

    fun onPause() {
        // Stops the recorder and releases the wake lock while the host is paused.
        setEndRecordingState()
    }

    internal fun setEndRecordingState() {
        // Each step is guarded, so this runs harmlessly twice in one gesture, as on timeout and
        // then release; the view is hidden only when a recording was actually stopped.
        if (wakeLock.isHeld)
            wakeLock.release()
        if (mMediaRecorderHelper.isRecording()) {
            mMediaRecorderHelper.stopRecording()
            mContentView.visibility = INVISIBLE
        }
    }

    private fun toast(msgid: String) {
        Toast.makeText(context, msgid, Toast.LENGTH_SHORT).show()
    }

    private fun toast(msgid: Int) {
        toast(context.getString(msgid))
    }

    private fun setRecordingHint(hintStrRes: Int, hintBackgroundColor: Int) {
        mRecordingHintText.text = context.getString(hintStrRes)
        mRecordingHintText.setBackgroundColor(hintBackgroundColor)
    }

    internal fun setRecordingHintImage(drawable: Drawable) {
        mRecordingHintImage.setImageDrawable(drawable)
    }

    internal fun setRecordingTime(timeSecond: Int) {
        // E.g. 5 seconds with a 60-second limit shows "(5,最长60'')".
        mRecordingTimeText.text = "($timeSecond,最长${audioMaxLength}\'\')"
    }

    /**
     * 长按说话结束
     * 如果只有时间太短
     */
    internal fun overSpeaker() {
        // Skipped once the timeout path has delivered. A recording under one counted second is
        // deleted instead of reported, and any error while deleting goes to the AMCore exception
        // handler.
        if (!mIsSpeakEnd) {
            if (mSpeakTime < 1) {
                toast(R.string.The_recording_time_is_too_short);
                val isDebug = AMCore.isDebuggable()
                try {
                    val file = File(mMediaRecorderHelper.getVoiceFilePath())
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (ex: Throwable) {
                    if (isDebug)
                        ex.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(ex)
                }
            } else {
                mRecordCallback?.onAudioRecordResult(mMediaRecorderHelper.getVoiceFilePath(), mMediaRecorderHelper.getVoiceFileName(), mSpeakTime)
            }
        }
    }
}
