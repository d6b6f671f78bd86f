/*
 * Keeps the playback-statistics polling loop of a PlayerPresenter running. A result is rendered,
 * and the next request is scheduled from the server interval. An error clears the count and
 * retries after the last interval.
 */
package ucux.share.base

import andme.core.AMCore

import ucux.frame.api.base.ApiSubscriber
import ucux.live.bean.temp.PlayerStatisModel

class PlayCntSubscriber(private val presenter: PlayerPresenter<*>) : ApiSubscriber<PlayerStatisModel?>() {
    override fun onError(e: Throwable?) {
        val debuggable = AMCore.isDebuggable
        try {
            e?.printStackTrace()
            presenter.view.renderPlayCntText(null)
            presenter.updateStatisInfo(presenter.mPreviousInterval)
        } catch (t: Throwable) {
            if (debuggable)
                t.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(t)
        }
    }

    override fun onNext(result: PlayerStatisModel?) {
        // A null result schedules nothing, so polling stops until startStatisTimer runs again.
        if (result != null) {
            presenter.view.renderPlayCntText(result)
            // Interval is multiplied into milliseconds, e.g. 15 gives 15000; zero or negative
            // falls back to 30000.
            presenter.mPreviousInterval = (result.interval * 1000).takeIf { it > 0 } ?: 30000L
            println("间隔获取统计数据时间 ＝ " + presenter.mPreviousInterval)
            presenter.updateStatisInfo(presenter.mPreviousInterval)
        }
    }
}
