package andme.core.exception

import android.content.Context

/** Handles the throwables that the library and the app catch. */
interface AMExceptionHandler {

    /** A throwable caught away from the user: logged only. */
    fun handleCatchException(e: Throwable)

    /** A throwable the user should hear about, shown in [context]. */
    fun handleUIException(context: Context, e: Throwable)

    /** The text shown to the user for [e]. */
    fun getFriendlyMessage(e: Throwable): String
}
