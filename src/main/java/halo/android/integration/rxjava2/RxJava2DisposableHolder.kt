/*
 * Groups disposables by lifecycle event, and disposes one group or all of them.
 */
package halo.android.integration.rxjava2

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposable

interface RxJava2DisposableHolder {
    fun add(d: Disposable, event: Lifecycle.Event)
    fun dispose(event: Lifecycle.Event)
    fun dispose()
}
