package halo.android

import andme.core.AMCore
import android.util.Log

/** A debug log line, written only in a debuggable build. */
fun logD(tag: String, msg: String) {
    if (AMCore.isDebuggable) Log.d(tag, msg)
}
