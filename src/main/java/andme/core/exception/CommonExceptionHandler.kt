/*
 * Default handling of caught throwables. Each one is logged in debuggable builds, and UI
 * throwables are also shown as a toast of a user-facing message unless they are IgnoreException.
 */
package andme.core.exception

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.lang.IgnoreException
import android.content.Context
import android.util.Log
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Logs caught throwables and shows UI ones as a toast; an [IgnoreException] is not shown.
 */
open class CommonExceptionHandler : AMExceptionHandler {

    override fun handleCatchException(e: Throwable) {
        if (AMCore.isDebuggable) Log.w("AMCore", "caught exception", e)
    }

    override fun handleUIException(context: Context, e: Throwable) {
        handleCatchException(e)
        if (e is IgnoreException) return
        ToastAM.toast(context, getFriendlyMessage(e))
    }

    /**
     * Network failures map to fixed connection and timeout texts. Anything else shows its message,
     * or toString() when the message is null or empty.
     */
    override fun getFriendlyMessage(e: Throwable): String {
        return when (e) {
            is UnknownHostException, is ConnectException -> "网络连接失败，请检查你的网络"
            is SocketTimeoutException -> "网络连接超时，请稍后重试"
            else -> e.message.takeUnless { it.isNullOrEmpty() } ?: e.toString()
        }
    }
}
