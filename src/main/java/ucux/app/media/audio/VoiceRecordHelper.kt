/*
 * Drives a hold-to-record voice message. A touch listener on the bound view starts a recorder and
 * a countdown on press, shows cancel hints while the finger moves, and on release either cancels
 * (finger above the view or too short) or reports the finished file. The countdown reports the
 * remaining time each second and ends the recording itself when the maximum elapses. The listener
 * and the timer share mIsSpeakFinished, so the finish callback fires at most once per press.
 * bindRecordView must run before any touch, because it sets the lateinit recorder and callback.
 */
package ucux.app.media.audio

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import halo.android.content.PigStorage

import java.io.File
import java.lang.ref.WeakReference

import ucux.app.R
import ucux.app.hxchat.CommonUtils
import ucux.app.hxchat.MediaRecorderUtil

@Suppress("unused", "PrivatePropertyName")
class VoiceRecordHelper(private var context: Context) {

    /**
     * Presses that have recorded less than this many ms are treated as too short on release.
     */
    private var MIN_RECORD_DURATION = 1000L

    private var mCountDown: MyCountDownTimer? = null

    private lateinit var voiceRecorder: MediaRecorderUtil
    private var audioDirPath = PigStorage.getAudioCacheDirectory().absolutePath
    /**
     * Given to each new countdown at press time, so a change only affects recordings started
     * afterwards.
     */
    private var maxMilliseconds = 60000L
    /**
     * Reset on each ACTION_DOWN and set once the press is finished or cancelled; it stops
     * onSpeakFinished from reporting twice when the timer ends before the finger lifts.
     */
    private var mIsSpeakFinished: Boolean = false
    /**
     * Stays set after the press ends, so deleteInvalidFile always targets the most recently
     * started recording.
     */
    private var fileName: String? = null

    private lateinit var mRecordStateCallback: VoiceRecordStateCallback

    fun setMaxMilliseconds(maxMilliseconds: Long) {
        this.maxMilliseconds = maxMilliseconds
    }

    fun setAudioDirPath() {
        audioDirPath = PigStorage.getAudioCacheDirectory().absolutePath
    }

    /**
     * Initialises the lateinit callback and recorder. The recorder reports volume through a
     * handler that forwards to this same callback.
     */
    fun bindRecordView(pressedToSpeakButton: View, recorderStateCallback: VoiceRecordStateCallback) {
        mRecordStateCallback = recorderStateCallback

        val handler = MicVoiceHandler(mRecordStateCallback)
        voiceRecorder = MediaRecorderUtil(handler)

        pressedToSpeakButton.setOnTouchListener(PressToSpeakListen())
    }

    /**
     * Resolves the file against the current audioDirPath. It does nothing if no recording has been
     * started or the file is gone.
     */
    fun deleteInvalidFile() {
        if (fileName != null) {
            val file = File(audioDirPath, fileName)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * The callback gets the directory and name before voiceFilePath is read, so if that read
     * throws, the finish has already been reported and only a failure toast follows.
     */
    private fun onSpeakFinished() {

        if (!mIsSpeakFinished) {
            mRecordStateCallback.onRecordFinish(audioDirPath, fileName)

            try {
                voiceRecorder.voiceFilePath
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, context.getString(R.string.send_failure_please),
                        Toast.LENGTH_SHORT).show()
            }

            mIsSpeakFinished = true
        }
    }

    interface VoiceRecordStateCallback {

        fun notifyVolumeLevel(level: Int)

        fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long)

        fun onRecordStart()

        fun onRecordFinish(audioDirPath: String, fileName: String?)

        fun onRecordCancel(message: String? = null)

        fun onMoveUpToCancelHint()

        fun onReleaseToCancelHint()

        fun onRecordFail(e: Exception)
    }

    /**
     * Forwards each message's what value as the volume level. The weak reference lets the callback
     * be collected even while the handler is still referenced.
     */
    class MicVoiceHandler(recorderStateCallback: VoiceRecordStateCallback) : Handler() {

        private var mRecordViewStateCallbackRef: WeakReference<VoiceRecordStateCallback> = WeakReference(recorderStateCallback)

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val callback: VoiceRecordStateCallback? = mRecordViewStateCallbackRef.get()
            callback?.notifyVolumeLevel(msg!!.what)
        }
    }

    /**
     * Counts down from maxMilliseconds in one-second ticks. recordDuration is the elapsed time at
     * the latest tick; for example, 60000 ms with about 59000 remaining gives about 1000.
     */
    inner class MyCountDownTimer(private val maxMilliseconds: Long) : CountDownTimer(maxMilliseconds, 1000) {

        var recordDuration = 0L
            private set

        override fun onTick(millisUntilFinished: Long) {

            recordDuration = maxMilliseconds - millisUntilFinished // = a positive number
            mRecordStateCallback.notifyMillisUntilFinished(millisUntilFinished, maxMilliseconds)
        }

        /**
         * Reaching the limit ends the recording here. The later ACTION_UP then finds
         * mIsSpeakFinished set, and its onSpeakFinished call does nothing.
         */
        override fun onFinish() {
            voiceRecorder.discardRecording()
            onSpeakFinished()
        }
    }

    inner class PressToSpeakListen : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning false from this branch stops the rest of the gesture from reaching
                    // the listener.
                    mIsSpeakFinished = false
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(context, context.getString(R.string.Send_voice_need_sdcard_support),
                                Toast.LENGTH_SHORT).show()
                        return false
                    }
                    try {
                        v.isPressed = true
                        //暂停播放
                        AudioPlayerHelper.release()

                        // Names the file after the press time in milliseconds.
                        fileName = "${System.currentTimeMillis()}.amr"
                        voiceRecorder.startRecording(context, audioDirPath, fileName)

                        mCountDown = MyCountDownTimer(maxMilliseconds)
                        mCountDown!!.start()

                        mRecordStateCallback.onRecordStart()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        v.isPressed = false
                        voiceRecorder.discardRecording()

                        mRecordStateCallback.onRecordFail(e)
                        return false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // A negative y means the finger is above the view's top edge, the same cancel
                    // zone checked on release.
                    if (event.y < 0) {
                        mRecordStateCallback.onReleaseToCancelHint()
                    } else {
                        mRecordStateCallback.onMoveUpToCancelHint()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    voiceRecorder.discardRecording()
                    //是否时间太短
                    val isTooShort = mCountDown?.recordDuration ?: 0L < MIN_RECORD_DURATION
                    // Cancelling applies only to a press the timer has not already finished. The
                    // message is passed only in the too-short case, so a drag-off cancel passes
                    // null.
                    if (!mIsSpeakFinished && (event.y < 0 || isTooShort)) {
                        mRecordStateCallback.onRecordCancel(
                                if (isTooShort)
                                    context.getString(R.string.The_recording_time_is_too_short)
                                else null)
                        deleteInvalidFile()
                    } else {
                        onSpeakFinished()
                    }
                    // Cancelling here keeps this press's timer from ticking or finishing after
                    // release.
                    if (mCountDown != null) {
                        mCountDown!!.cancel()
                        mCountDown = null
                    }
                }
                else -> {
                    // Any other action, such as a system cancel, drops the recording, marks the
                    // press finished and deletes its file.
                    voiceRecorder.discardRecording()
                    if (mCountDown != null) {
                        mCountDown!!.cancel()
                        mCountDown = null
                    }
                    mIsSpeakFinished = true

                    mRecordStateCallback.onRecordCancel()
                    deleteInvalidFile()
                    return false
                }
            }
            return true
        }
    }
}
