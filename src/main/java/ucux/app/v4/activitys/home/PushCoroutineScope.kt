/*
 * Exposes a given coroutine context as a closable scope; closing it cancels that context's job,
 * stopping coroutines launched there.
 */
package ucux.app.v4.activitys.home

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class PushCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}
