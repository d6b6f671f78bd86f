/*
 * Writes msg to LogUtil's debug log, tagged UXLog by default.
 */
@file:JvmName("LogdKt")

package ucux.core.content.file

import ucux.core.util.LogUtil

fun logd(msg: String, tag: String = "UXLog") {
    LogUtil.d(tag, msg)
}
