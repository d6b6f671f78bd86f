/*
 * Records microphone audio into a 3GP file in a given directory and, while recording, samples
 * loudness to choose one of the level drawables passed to an optional callback. startRecording
 * prepares the file, configures and starts a MediaRecorder, then starts a sampling loop on
 * ThreadPoolManager. That loop posts a drawable index through micHandler, so the callback runs on
 * the thread whose Looper the Handler took when this object was built. stopRecording ends the
 * loop, then stops and releases the recorder; a non-null mRecorder is what isRecording reports.
 */
package ucux.app.views.chatrecording

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Message
import androidx.core.content.ContextCompat
import ucux.app.R
import ucux.core.mgr.ThreadPoolManager
import ucux.frame.app.printDebug
import java.io.File

class MediaRecorderHelper(ctx: Context, private val micStateCallback: ((micState: Drawable) -> Unit)? = null) {

    private val TAG = "MediaRecorderHelper"

    private var mRecAudioFile: File? = null
    internal var mRecorder: MediaRecorder? = null
    /**
     * Path and name of the last started recording; they are kept after stopRecording so the
     * getters still return them.
     */
    private var mPath: String? = null
    private var mName: String? = null

    fun isRecording(): Boolean = mRecorder != null

    private val BASE = 1
    private val SPACE = 300L// 间隔取样时间

    private var isClose = false

    private var updateMicFlag = false

    /**
     * Loudest decibel value seen since the last post to micHandler; it is reset to zero after each
     * post.
     */
    private var maxVal = 0.0

    /**
     * Time of the last post; starting at 0 lets the first sample post at once.
     */
    private var lastTime: Long = 0

    private var updateMicThread: Thread? = null

    private val micHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                // msg.what is the peak decibels divided by 10 and truncated, so 47.3 dB selects
                // the fifth drawable (index 4); a bad index or null drawable is caught here.
                micStateCallback?.invoke(micDrawables[msg.what]!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Loaded through the application context on first use, that is, on the first level message.
     */
    private val micDrawables by lazy {
        val appContext = ctx.applicationContext
        arrayOf(
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_01),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_02),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_03),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_04),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_05),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_06),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_07),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_08),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_09),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_10),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_11),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_12),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_13),
                ContextCompat.getDrawable(appContext, R.drawable.record_animate_14))
    }

    fun startRecording(dir: String, name: String) {
        // A name ending in "amr" (case-sensitive) selects AMR_NB; any other name selects AAC, and
        // both go into a THREE_GPP container.
        if (name.isNotEmpty() && name.endsWith("amr")) {
            startRecording(dir, name, MediaRecorder.AudioEncoder.AMR_NB)
        } else {
            startRecording(dir, name, MediaRecorder.AudioEncoder.AAC)
        }
    }

    /**
     * 开始录音
     *
     * @param name 文件名
     */
    fun startRecording(dir: String, name: String, audioEncoder: Int) {

        try {

            // This throw lands in the catch below, which rethrows it to the caller.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                throw Exception("未找到SD卡，请检查是否正确安装")
            }

            mName = name
            mRecAudioFile = File(dir, mName)// 创建文件
            // Missing parent directories are created, and any existing file with this name is
            // replaced by a new empty one.
            if (!mRecAudioFile!!.parentFile.exists()) {
                mRecAudioFile!!.parentFile.mkdirs()
            }
            if (mRecAudioFile!!.exists()) {
                mRecAudioFile!!.delete()
            }
            mRecAudioFile!!.createNewFile()
            mPath = mRecAudioFile!!.path

            mRecorder = MediaRecorder()// 创建mediaRecorder对象
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            printDebug("输出格式：3gp", TAG)
            mRecorder!!.setAudioEncoder(audioEncoder)
            printDebug("编码格式：$audioEncoder", TAG)
            mRecorder!!.setOutputFile(mRecAudioFile!!.absolutePath)

            // MediaRecorder needs source, format, encoder and output set before prepare, and
            // prepare before start.
            mRecorder!!.prepare()
            mRecorder!!.start()
            // Sampling starts only after start has succeeded.
            startUpdateMicState()
        } catch (e: Exception) {
            // A failed start removes the file it created and passes the exception on to the caller.
            mRecAudioFile?.deleteRecursively()
            throw e
        }

    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        try {
            // Sampling is stopped first, even when no recorder exists.
            stopUpdateMicState()
            if (mRecorder == null) {
                return
            }
            printDebug("停止录音", TAG)
            // If stop, reset or release throws, the catch still releases the recorder, clears it
            // and ends sampling.
            mRecorder!!.stop()
            mRecorder!!.reset()
            mRecorder!!.release()
            mRecorder = null
            isClose = true
        } catch (e: Exception) {
            stopUpdateMicState()
            mRecorder?.release()
            mRecorder = null
            isClose = true
        }

    }

    fun getVoiceFilePath(): String {// 获取录音的路径并返回

        // Returns an empty string when no recording has been started.
        return mPath ?: ""
    }

    fun getVoiceFileName(): String {
        return mName ?: ""
    }

    private fun startUpdateMicState() {
        stopUpdateMicState()
        // Without a callback nothing would consume the levels, so no loop is started.
        if (micStateCallback == null) {
            return
        }

        updateMicThread = object : Thread() {
            override fun run() {
                try {
                    // Each pass takes one amplitude sample; passes that post a level then sleep
                    // SPACE.
                    while (updateMicFlag) {
                        updateMicStatusImpl()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        updateMicFlag = true
        ThreadPoolManager.getInstance().start(updateMicThread)
    }

    private fun updateMicStatusImpl() {
        val recorder = mRecorder
        if (recorder != null) {
            // BASE is 1, so the ratio is the raw amplitude.
            val ratio = recorder.maxAmplitude.toDouble() / BASE
            var db = 0.0// 分贝
            if (ratio > 1)
                // An amplitude of 1000 gives 20 × log10(1000) = 60 dB; a ratio of 1 or less leaves
                // 0.
                db = 20 * Math.log10(ratio)
            if (maxVal < db) {
                maxVal = db
            }

            val curTime = System.currentTimeMillis()
            // Samples within 300 ms of the last post only raise maxVal and are not posted.
            if (curTime - lastTime < SPACE) {
                return
            }
            printDebug("分贝值：$db", TAG)
            micHandler.sendMessage(Message.obtain(micHandler, maxVal.div(10).toInt()))
            maxVal = 0.0
            lastTime = System.currentTimeMillis()
            // An interrupt from stopUpdateMicState throws here; the exception is caught in run,
            // which ends the loop.
            Thread.sleep(SPACE)
        }
    }

    private fun stopUpdateMicState() {
        try {
            // Clearing the flag ends the while loop after its current pass.
            updateMicFlag = false
            if (updateMicThread != null) {
                updateMicThread!!.interrupt()
                updateMicThread = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
