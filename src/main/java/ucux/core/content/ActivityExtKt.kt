/*
 * Runs a block only while the Activity is non-null and not finishing. The UI-thread variant checks
 * this before posting, then runs the block inside tryCatchingExecution.
 */
@file:JvmName("ActivityExtKt")

package ucux.core.content

import andme.core.tryCatchingExecution
import android.app.Activity

inline fun Activity?.invokeWhenNotFinish(block: () -> Unit) {
    if (null != this && !this.isFinishing) {
        block.invoke()
    }
}

inline fun Activity?.invokeOnUiThreadSafely(crossinline block: () -> Unit) {
    if (null != this && !this.isFinishing) {
        this.runOnUiThread {
            tryCatchingExecution {
                block.invoke()
            }
        }
    }
}
