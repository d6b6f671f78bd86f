/*
 * Tracks how one media resource is played and reports it to LiveApi. A one-second RxJava interval
 * on the io scheduler runs only while the player is playing and a resource id is set. On each tick
 * it reads the current position, raises the max position, and adds one to mContinueTime.
 * Separately, a Handler runnable sends these values with getVideoStatis and posts itself again.
 * The fields are shared by the timer thread and the handler thread, so writes and snapshots lock
 * on this instance.
 */
package ucux.mdl.media.player.ux

import android.os.Handler

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import andme.core.AMCore

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.live.api.LiveApi
import ucux.live.bean.temp.PlayerStatisModel

class UxMediaPlayerUsageStatistics(val interaction: Interaction) {

    private var mContinueTimeTask: Disposable? = null
    private val mHandler: Handler by lazy { Handler() }

    private var mContinueTime: Long = 0
    private var mCurrentPosition: Long = 0
    private var mMaxPosition: Long = 0
    private var mResId: String = ""

    /**
     * Runs on the looper of the thread that first touched mHandler. It keeps reporting only while
     * each path ends in updateStatisInfo.
     */
    private val mPlayCntRunnable = Runnable {
        try {
            if (!interaction.isMediaPlayerPlaying())//播放时间不变时不统计
            {
                // No request is sent; the runnable checks again in 5 seconds.
                updateStatisInfo(5000);
            } else {

                // The values are taken under the lock so the request gets one consistent set while
                // the timer thread may be writing them.
                val observable = synchronized(this@UxMediaPlayerUsageStatistics) { LiveApi.getVideoStatis(mResId, mContinueTime, interaction.getMediaPlayerDuration(), mCurrentPosition, mMaxPosition, null) }
                observable.apiScheduler().subscribe(object : ApiSubscriber<PlayerStatisModel>() {

                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        // A failed report is retried after 30 seconds.
                        updateStatisInfo(30000L)
                    }

                    override fun onNext(t: PlayerStatisModel?) {
                        if (t != null) {
                            // The server interval is in seconds: 15 becomes 15000 ms, and 0 or a
                            // negative value falls back to 30000 ms. A null result posts nothing,
                            // so reporting stops.
                            var millis = t.interval * 1000L
                            if (millis <= 0) millis = 30000L
                            updateStatisInfo(millis)
                        }
                    }

                })

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * stopStatistics runs first, so the exit report uses the old resource's values before they are
     * overwritten. The first report follows after 1 second.
     */
    fun startStatistics(resId: String, currentPosition: Long, maxPosition: Long) {
        stopStatistics()
        synchronized(this) {
            mResId = resId
            mCurrentPosition = currentPosition
            mMaxPosition = maxPosition
        }
        startContinueTimeCalculateTask()
        updateStatisInfo(1000)
    }

    /**
     * The old timer is disposed so only one counter ticks. With one tick per playing second, 90
     * playing seconds give mContinueTime 90.
     */
    private fun startContinueTimeCalculateTask() {
        mContinueTimeTask?.dispose()
        synchronized(this) { mContinueTime = 0 }
        mContinueTimeTask = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    val debug: Boolean = AMCore.isDebuggable()
                    try {
                        synchronized(this@UxMediaPlayerUsageStatistics) {
                            // Paused time and ticks with no resource are not counted.
                            if (interaction.isMediaPlayerPlaying() && !mResId.isNullOrEmpty()) {
                                mCurrentPosition = interaction.getMediaPlayerCurrentPosition()
                                // The max only grows: seeking back lowers the current position but
                                // keeps the max.
                                if (mMaxPosition < mCurrentPosition)
                                    mMaxPosition = mCurrentPosition
                                accumulateContinueTime()
                            }
                        }
                    } catch (e: Throwable) {
                        if (debug)
                            e.printStackTrace()
                        // Errors always go to the app exception handler. They are printed only in
                        // debuggable builds.
                        AMCore.getExceptionHandlerAM().handleCatchException(e)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    private fun accumulateContinueTime() {
        mContinueTime++
    }

    /**
     * Does nothing until a resource id has been set. The result of the exit call is ignored.
     */
    private fun stopStatistics() {
        if (mResId.isNullOrEmpty()) return

        val observable = synchronized(this) { LiveApi.exitVideoPlay(mResId, mCurrentPosition, mMaxPosition, mContinueTime) }
        observable.apiScheduler().subscribe({ }, { it.printStackTrace() })
    }

    /**
     * Returns the counted playing seconds, read without the lock.
     */
    fun getDuration(): Long {
        return mContinueTime
    }

    /**
     * The exit report must come before the id is cleared, because stopStatistics returns early on
     * an empty id. With the id cleared, later updateStatisInfo calls also do nothing.
     */
    fun onDestroy() {
        stopStatistics()
        synchronized(this) { mResId = "" }
        mContinueTimeTask?.dispose()
        mHandler.removeCallbacksAndMessages(null)
    }

    internal fun updateStatisInfo(delayTime: Long) {
        if (mResId.isNullOrEmpty()) return

        // Removing before posting keeps at most one pending report.
        mHandler.removeCallbacks(mPlayCntRunnable)
        mHandler.postDelayed(mPlayCntRunnable, delayTime)

    }

    /**
     * Supplies player state. It is called from the io timer thread and from the handler's thread.
     */
    interface Interaction {
        fun isMediaPlayerPlaying(): Boolean
        fun getMediaPlayerDuration(): Long
        fun getMediaPlayerCurrentPosition(): Long
    }
}
