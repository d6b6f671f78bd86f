/*
 * Keeps the screen on during playback, counts seconds of actual playback and returns that count to
 * the caller when the activity finishes. A java.util.Timer starts in onCreate and ticks once a
 * second on its own thread. On each tick it runs the subclass hook and adds one to mContinueTime
 * while isPlaying() is true. finish() asks the presenter to record the exit, then puts the JSON
 * response into the result intent, unless an init error caused the finish. onDestroy cancels the
 * timer.
 */
package ucux.live.share.base

import andme.core.AMCore
import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import java.util.Timer
import java.util.TimerTask
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.arch.content.AlertBuilder
import ucux.arch.content.dismissSafely
import ucux.arch.content.toError
import ucux.core.getFriendlyMessage
import ucux.frame.activity.base.BaseActivity2
import ucux.lib.convert.toJson
import ucux.live.bean.temp.PlayerModel
import ucux.share.base.PlayerPresenter

/**
 * Runs [block] on the receiver; any throwable is printed in debug builds and passed to the app's exception handler.
 */
private inline fun <R> R.safeOp(block: R.() -> Unit) {
    // Read before the try, so the debug check itself sits outside the catch.
    val debuggable = AMCore.isDebuggable()
    try {
        block()
    } catch (e: Throwable) {
        if (debuggable) {
            e.printStackTrace()
        }
        AMCore.getExceptionHandlerAM().handleCatchException(e)
    }
}

abstract class BasePlayerActivity<T : PlayerModel> : BaseActivity2(), PlayerActivityView<T> {

    /**
     * lazyOf wraps an already built value, so the Timer is created with the activity; once
     * cancelled it cannot schedule again.
     */
    val mTimer: Timer by lazyOf(Timer())
    /**
     * Seconds of playback: one is added per timer tick while isPlaying() is true, so 90 playing
     * ticks give 90.
     */
    protected var mContinueTime: Long = 0
    /**
     * Set only by the error dialog's exit button, so finish() skips reporting and the RESULT_OK
     * result.
     */
    protected var mIsFinishByError: Boolean = false

    protected abstract val mPresenter: PlayerPresenter<T>

    var mDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        safeOp {
            startTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        safeOp {
            stopTimer()
        }
    }

    override fun renderGetPlayInfoLoading() {
        // Drops any earlier dialog before replacing the reference, so only one loading dialog is
        // held.
        mDialog.dismissSafely()
        mDialog = AlertBuilder.buildLoadingAlert(this, "正在获取数据，请稍后...", false)
        mDialog?.show()
    }

    override fun hideLoadingDialog() {
        mDialog?.dismissSafely()
    }

    override fun renderErrorInit(e: Throwable?) {
        // Turns the loading dialog into an error state; when mDialog is null the safe call shows
        // nothing.
        mDialog?.toError("获取数据失败：${e?.getFriendlyMessage()}", false, "退出" to {
            it.dismiss()
            // Must be set before finish(), which reads it to decide whether to report.
            mIsFinishByError = true
            this.finish()

        })
    }

    override fun finish() {
        safeOp {
            if (!mIsFinishByError) {
                mPresenter.exitPlayer(this.getCurrentPosition(), this.getMaxPosition())

                // The response is built from the accumulated play seconds plus the current and max
                // positions.
                val data = mPresenter.createResponseData(mContinueTime, this.getCurrentPosition(), this.getMaxPosition())
                intent.putExtra("extra_data", data.toJson())
                setResult(Activity.RESULT_OK, intent)
            }
        }
        // Runs whether or not the reporting block threw, since safeOp catches its errors.
        super.finish()
    }

    private fun startTimer() {
        // First tick after 1000 ms, then every 1000 ms; run() executes on the Timer thread, not
        // the UI thread.
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                doScheduleTaskPerSecond()
                safeOp {
                    if (isPlaying()) {
                        accumulateContinueTime()
                    }
                }
            }

        }, 1000, 1000)
    }

    private fun stopTimer() {
        mTimer.cancel()
    }

    protected open fun doScheduleTaskPerSecond() {
    }

    abstract fun isPlaying(): Boolean

    override fun getDuration(): Long {
        return mContinueTime
    }

    fun accumulateContinueTime() {
        mContinueTime++
    }

    override fun renderExitSuccess() {
    }
}
