package halo.common.android.content.countdown

import quateria.core.os.AMCountDownTimer
import java.util.concurrent.ConcurrentHashMap

/**
 * Count-down timers kept by key over [AMCountDownTimer], so a screen opened again finds the
 * timer it started and the wait it imposes is not skipped.
 */
class MSCountDownTimerManager private constructor() {

    private val bridges = ConcurrentHashMap<MSCountDownTimerListener, AMCountDownTimer.OnAMCountDownTimerListener>()

    fun isContains(key: String): Boolean = AMCountDownTimer.isContains(key)

    private fun bridge(key: String, listener: MSCountDownTimerListener): AMCountDownTimer.OnAMCountDownTimerListener =
        object : AMCountDownTimer.OnAMCountDownTimerListener {
            override fun onAMCountDownTimerFinish() {
                bridges.remove(listener, this)
                listener.onMSCDTimerFinish()
            }

            override fun onAMCountDownTimerTick(millisUntilFinished: Long, total: Long, interval: Long) =
                listener.onMSCDTimerTick(millisUntilFinished, total, interval)

            override fun onAMCountDownTimerCreate() = listener.onMSCDTimerCreate()
        }.also { bridges[listener] = it }

    /**
     * Starts a timer of [total] ms ticking every [interval] ms under [key] for [listener].
     * With [restart], a timer already running under the key is replaced by a new one; without it
     * a running timer keeps running and reports to [listener] from now on (a new one starts when
     * none runs). [queue] is accepted for the callers' sake: callbacks always come on the main thread.
     */
    @JvmOverloads
    fun start(
        total: Long, interval: Long, key: String, listener: MSCountDownTimerListener,
        restart: Boolean = false, queue: Boolean = true
    ): MSCountDownTimerListener? {
        val running = !restart && AMCountDownTimer.isContains(key)
        AMCountDownTimer.start(key, total, interval, bridge(key, listener), restart)
        if (running) listener.onMSCDTimerCreate()
        return listener
    }

    /** Stops reporting the timer under [key] to [listener]; the timer itself runs on. */
    fun removeListener(key: String, listener: MSCountDownTimerListener) {
        val b = bridges.remove(listener) ?: return
        AMCountDownTimer.removeListener(key, b)
    }

    companion object {
        private val INSTANCE = MSCountDownTimerManager()

        @JvmStatic
        fun getInstance(): MSCountDownTimerManager = INSTANCE
    }
}
