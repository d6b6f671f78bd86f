package andme.core.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that hands each value set to its observers once: an observer that
 * subscribes later, or again after a configuration change, does not get it a second time.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    private var version = 0

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, SingleObserver(observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(SingleObserver(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observer is SingleLiveEvent<*>.SingleObserver) {
            wrappers.remove(observer.observer)
            super.removeObserver(observer)
            return
        }
        // The caller's observer is wrapped: remove the wrapper that holds it.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }

    private val wrappers = HashMap<Observer<*>, Observer<in T>>()

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        version++
        super.setValue(t)
    }

    /** Fires the event without a value. */
    @MainThread
    fun call() {
        value = null
    }

    private inner class SingleObserver(val observer: Observer<in T>) : Observer<T> {
        private var seen = if (pending.get()) -1 else version

        init {
            wrappers[observer] = this
        }

        override fun onChanged(t: T) {
            if (seen != version) {
                seen = version
                pending.set(false)
                observer.onChanged(t)
            }
        }
    }
}

/** An event without a value; fire it with [call]. */
open class SingleEvent : SingleLiveEvent<Any>()
