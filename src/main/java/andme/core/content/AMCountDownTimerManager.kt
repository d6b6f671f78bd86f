package andme.core.content

import quateria.core.os.AMCountDownTimer

/** Count-down timers kept by key, so a screen that comes back finds its running timer. */
object AMCountDownTimerManager {

    interface Callback {
        fun onTick(millisUntilFinished: Long, total: Long, interval: Long)
        fun onFinish()
    }

    private val listeners = HashMap<String, AMCountDownTimer.OnAMCountDownTimerListener>()

    /**
     * Starts a timer of [total] ms ticking every [interval] ms under [key]; when one runs already,
     * [callback] takes over its ticks.
     */
    @JvmStatic
    fun start(key: String, total: Long, interval: Long, callback: Callback) {
        val listener = object : AMCountDownTimer.OnAMCountDownTimerListener {
            override fun onAMCountDownTimerFinish() {
                synchronized(listeners) { if (listeners[key] === this) listeners.remove(key) }
                callback.onFinish()
            }

            override fun onAMCountDownTimerTick(millisUntilFinished: Long, total: Long, interval: Long) =
                callback.onTick(millisUntilFinished, total, interval)

            override fun onAMCountDownTimerCreate() {}
        }
        synchronized(listeners) { listeners[key] = listener }
        AMCountDownTimer.start(key, total, interval, listener)
    }

    /** Stops delivering the ticks of the timer under [key]. */
    @JvmStatic
    fun remove(key: String) {
        val listener = synchronized(listeners) { listeners.remove(key) } ?: return
        AMCountDownTimer.removeListener(key, listener)
    }
}
