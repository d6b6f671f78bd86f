package ucux.mdl.ygxy.mine

import andme.core.AMCore
import android.content.Context

/**
 * Runs [block]; a failure goes to the app's exception handler instead of the caller.
 */
internal inline fun runCatchException(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        AMCore.exceptionHandlerAM.handleCatchException(e)
    }
}

/**
 * Hands this failure to the app's exception handler, which shows it in [ctx].
 */
internal fun Throwable.handleUIException(ctx: Context) =
        AMCore.exceptionHandlerAM.handleUIException(ctx, this)
