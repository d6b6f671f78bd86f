package ucux.app.v4.activitys.home

import andme.core.AMCore

/*
 * Helpers the home screen's listeners and lifecycle calls use: blocks whose failure is only logged.
 */

/** Runs [block]; a throwable is logged through the app's exception handler and the result is null. */
internal inline fun <T> tryOrLog(block: () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        AMCore.exceptionHandlerAM.handleCatchException(e)
        null
    }
}

/** Runs [block]; a throwable is logged through the app's exception handler. */
internal inline fun tryLog(block: () -> Unit) {
    tryOrLog(block)
}
