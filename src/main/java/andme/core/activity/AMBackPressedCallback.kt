/*
 * Holds a back-press handler that receives the AMBackPressedOwner, plus a list of Cancellable
 * registrations; remove() cancels every registration.
 */
package andme.core.activity

import androidx.annotation.MainThread
import java.util.concurrent.CopyOnWriteArrayList

abstract class AMBackPressedCallback {

    private val cancellables = CopyOnWriteArrayList<Cancellable>()

    abstract fun handleOnBackPressed(
        owner: AMBackPressedOwner
    ): Boolean


    fun remove() {
        // The copy-on-write list iterates over a snapshot, so entries removed while cancelling do
        // not disturb this loop.
        cancellables.forEach(Cancellable::cancel)
    }

    internal fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    @MainThread
    internal fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }

}
