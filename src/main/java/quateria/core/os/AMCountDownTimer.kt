/*
 * Keeps a process-wide registry of Android CountDownTimer instances keyed by string, so a
 * countdown survives while screens attach and detach listeners. start either creates, registers
 * and starts a timer, replaces an existing one, or only swaps the listener on the running one.
 * Each timer reports ticks and finish to its current listener. When a timer finishes it calls back
 * into the object, which drops its key from the map. The key then counts as free for a new start.
 */
package quateria.core.os

import android.os.CountDownTimer

import java.util.concurrent.ConcurrentHashMap

object AMCountDownTimer {

    private val _cdtCompleteListener = object : OnCDTCompleteListener {
        override fun onCDTComplete(key: String, timer: CDTInternal) {
            // Removal is by key. Timers cancelled in start never reach onFinish, so only a timer
            // that ran to the end comes through here.
            _timers.remove(key)
        }
    }

    private fun createAndStartTimer(
            key: String,
            total: Long,
            interval: Long,
            listener: OnAMCountDownTimerListener?
    ) {
        val timer = CDTInternal(total, interval, key, _cdtCompleteListener)
        timer.setOnCountDownTimerListener(listener)
        _timers[key] = timer
        // Fired after the timer is in the map but before it starts, so isContains already returns
        // true inside this callback.
        listener?.onAMCountDownTimerCreate()
        timer.start()
    }

    fun start(
            key: String,
            total: Long,
            interval: Long,
            listener: OnAMCountDownTimerListener?,
            restartIfExits: Boolean = false
    ) {
        // Holding the lock makes the contains-then-create sequence atomic across concurrent start
        // calls. Two callers cannot both create a timer for one key.
        synchronized(_timers) {
            if (_timers.containsKey(key)) {
                val timer = _timers[key]!!
                if (restartIfExits) {
                    // The listener is detached before cancelling, so the old listener hears
                    // nothing more. Cancel also stops onFinish, so the completion callback never
                    // removes the new entry.
                    timer.removeListener()
                    timer.cancel()
                    _timers.remove(key)
                    createAndStartTimer(key, total, interval, listener)
                } else {
                    // The running timer keeps its original total and interval, and the new values
                    // are ignored. onAMCountDownTimerCreate is not called, and the previous
                    // listener stops receiving events.
                    timer.setOnCountDownTimerListener(listener)
                }
            } else {
                createAndStartTimer(key, total, interval, listener)
            }
        }
    }

    fun isContains(key: String): Boolean {
        return _timers.containsKey(key)
    }

    fun removeListener(key: String, listener: OnAMCountDownTimerListener) {
        // Clears the listener only if it is still the attached one. A caller whose listener was
        // already replaced by a later start cannot detach the newer listener.
        if (_timers.containsKey(key)) {
            _timers[key]?.removeOnCountDownTimerListener(listener)
        }
    }

    /**
     * Declared after _cdtCompleteListener, but it is only read when a method runs, after the
     * object is fully initialised.
     */
    private val _timers = ConcurrentHashMap<String, CDTInternal>()

    private interface OnCDTCompleteListener {

        fun onCDTComplete(key: String, timer: CDTInternal)
    }

    private class CDTInternal(
            private val total: Long,
            private val interval: Long,
            private val key: String
    ) : CountDownTimer(total, interval) {

        private var _listener: OnAMCountDownTimerListener? = null

        private var onComplete: OnCDTCompleteListener? = null
            get() = field
            set(value) {
                field = value
            }

        private var finished = false

        val isFinish: Boolean
            get() = finished

        /**
         * The primary constructor takes no completion listener. This overload is the one used to
         * wire removal from the map.
         */
        constructor(
                total: Long,
                interval: Long,
                key: String,
                onComplete: OnCDTCompleteListener?
        ) : this(total, interval, key) {
            this.onComplete = onComplete
        }

        fun setOnCountDownTimerListener(listener: OnAMCountDownTimerListener?) {
            this@CDTInternal._listener = listener
        }

        fun removeOnCountDownTimerListener(listener: OnAMCountDownTimerListener) {
            if (this@CDTInternal._listener == listener) {
                this@CDTInternal._listener = null
            }
        }

        internal fun removeListener() {
            this@CDTInternal._listener = null
        }

        override fun onTick(millisUntilFinished: Long) {
            // Passes the configured values along, e.g. total 60000 and interval 1000 with 59000
            // left.
            this@CDTInternal._listener?.onAMCountDownTimerTick(millisUntilFinished, total, interval)
        }

        override fun onFinish() {
            // Order matters here: mark finished, notify the user, remove the key, then drop the
            // reference so completion cannot run twice.
            finished = true
            this@CDTInternal._listener?.onAMCountDownTimerFinish()
            this@CDTInternal.onComplete?.onCDTComplete(key, this@CDTInternal)
            this@CDTInternal.onComplete = null
        }

    }

    interface OnAMCountDownTimerListener {

        fun onAMCountDownTimerFinish()

        fun onAMCountDownTimerTick(millisUntilFinished: Long, total: Long, interval: Long)

        fun onAMCountDownTimerCreate()
    }
}
