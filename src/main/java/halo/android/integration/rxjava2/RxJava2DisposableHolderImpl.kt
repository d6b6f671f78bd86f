/*
 * Keeps one CompositeDisposable per lifecycle event, made on the first add for that event. clear
 * keeps a group usable, while dispose ends it. Every read or write of the map happens under the
 * instance lock, except in the log lines.
 */
package halo.android.integration.rxjava2

import android.util.Log
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RxJava2DisposableHolderImpl : RxJava2DisposableHolder {
    private val TAG = "LifecycleCompositeDisposable"

    private val compositeMap: MutableMap<Lifecycle.Event, CompositeDisposable> = mutableMapOf()

    fun logD(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    private fun getCompositeDisposable(event: Lifecycle.Event): CompositeDisposable {
        synchronized(this) {
            var compositeDisposable = compositeMap[event]
            // A group that was disposed would dispose any newly added item at once. For example,
            // after dispose(ON_STOP), the next add(d, ON_STOP) puts d into a new group instead.
            if (compositeDisposable == null || compositeDisposable.isDisposed) {
                compositeDisposable = CompositeDisposable()
                compositeMap[event] = compositeDisposable
            }
            return compositeDisposable
        }
    }

    override fun add(d: Disposable, event: Lifecycle.Event) {
        val compositeDisposable = getCompositeDisposable(event)
        compositeDisposable.add(d)
        logD(TAG, "keyValueSize=" + compositeMap.size + "event=" + event + " size=" + compositeDisposable.size())
    }

    fun clear(event: Lifecycle.Event) {
        synchronized(this) {
            val compositeDisposable = compositeMap[event]
            compositeDisposable?.clear()
        }
        // Reads the map outside the lock, so the logged size can already be out of date.
        logD(TAG, "keyValueSize=" + compositeMap.size + "event=" + event + " size=" + compositeMap[event]?.size())
    }

    override fun dispose(event: Lifecycle.Event) {
        synchronized(this) {
            val compositeDisposable = compositeMap[event]
            compositeDisposable?.dispose()
        }
        logD(TAG, "keyValueSize=" + compositeMap.size + "event=" + event + " size=" + compositeMap[event]?.size())
    }

    override fun dispose() {
        synchronized(this) {
            for (compositeDisposable in compositeMap.values) {
                // Each group is disposed before the map is emptied, so no stored disposable is
                // left running.
                compositeDisposable?.dispose()
            }
            compositeMap.clear()
        }
        logD(TAG, "keyValueSize=" + compositeMap.size)
    }

    fun clear() {
        synchronized(this) {
            for (compositeDisposable in compositeMap.values) {
                compositeDisposable?.clear()
            }
            // Emptying the map drops even the groups that are still usable, so the next add for
            // any event starts a new group.
            compositeMap.clear()
        }
    }
}
