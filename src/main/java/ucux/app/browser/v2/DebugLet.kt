package ucux.app.browser.v2

import andme.core.AMCore

/**
 * Runs [block]; a throwable from it goes to the app's catch handler instead of breaking the page.
 */
inline fun debugLet(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        AMCore.exceptionHandlerAM.handleCatchException(e)
    }
}
