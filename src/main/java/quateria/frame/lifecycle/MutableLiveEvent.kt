/*
 * A `MutableLiveData` that passes a value to observers only within a 300 ms window opened by
 * `setValue`. `observe` wraps each observer in a gate that checks `mPending`. A `Handler` clears
 * the flag 300 ms after the latest `setValue` or delivery. A value replayed to an observer that
 * attaches later, once the window has closed, is therefore dropped. The map from observers to
 * wrappers lets `removeObserver` accept the caller's original observer.
 */
package quateria.frame.lifecycle

import android.os.Handler

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] which publish only event to an [Observer] once.
 * 过滤过快速发射的多个事件
 */
open class MutableLiveEvent<T> : MutableLiveData<T> {

    constructor() : super() {}

    constructor(value: T) : super(value) {}

    private val mPending = AtomicBoolean(false)

    /**
     * The no-argument `Handler` binds to the Looper of the thread that builds this object, so
     * instances must be created on a Looper thread.
     */
    private val mHandler: Handler = Handler()

    private val resetRunnable : Runnable

    private val mWrappers = HashMap<Observer<in T>, Observer<T>>()


    init {
        resetRunnable = Runnable { mPending.set(false) }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observe the internal MutableLiveData
        val wrapper = Observer<T> { t ->
            mHandler.removeCallbacks(resetRunnable)
            if (mPending.get()) {
                observer.onChanged(t)
            }

            // Each delivery cancels the pending reset and posts it again, so the window lasts 300
            // ms after the most recent delivery.
            mHandler.postDelayed(resetRunnable, 300)
        }
        mWrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = mWrappers.remove(observer)
        if (wrapper != null) return super.removeObserver(wrapper)
        // This runs when the caller passed a wrapper itself and not an original observer. Map
        // entries holding that wrapper are removed by identity before it is unregistered.
        mWrappers.values.removeAll { it === observer }
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(t: T?) {
        mHandler.removeCallbacks(resetRunnable)
        mPending.set(true)
        mHandler.postDelayed(resetRunnable, 300)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Goes through the overridden `setValue`, so observers receive null within the usual 300
        // ms window.
        value = null
    }
}
