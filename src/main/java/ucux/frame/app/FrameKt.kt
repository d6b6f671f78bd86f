@file:JvmName("FrameKt")

package ucux.frame.app

import andme.core.AMCore
import android.content.Context
import android.util.Log
import ucux.frame.util.AppUtil

/**
 * Writes msg to the debug log in debuggable builds only.
 */
fun printDebug(msg: String?, tag: String = "UXDebug") {
    if (AMCore.isDebuggable()) {
        Log.d(tag, msg ?: "null")
    }
}

/**
 * Shows the friendly message of the exception (see AppUtil.showExceptionMsg).
 */
fun Throwable.showExceptionMsg(context: Context) {
    AppUtil.showExceptionMsg(context, this)
}

@JvmName("showExceptionMsgOf")
fun showExceptionMsg(e: Throwable, context: Context) {
    AppUtil.showExceptionMsg(context, e)
}
