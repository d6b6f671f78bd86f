/*
 * Extension on any value, null included, that logs it at debug level as unsupported.
 */
package ucux.mdl.chat

import android.util.Log

fun <T> T.UNSUPPORT() {
    Log.d("DEBUG", "不支持的功能：$this")
}
