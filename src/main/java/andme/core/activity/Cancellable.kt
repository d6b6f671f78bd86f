package andme.core.activity

import androidx.annotation.MainThread

/**
 * Represents a unit of work that can be cancelled.
 */
internal interface Cancellable {

    /**
     * Cancels any ongoing work
     */
    @MainThread
    fun cancel()
}
