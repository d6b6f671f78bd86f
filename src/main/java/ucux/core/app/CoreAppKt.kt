/*
 * Extension helpers: tryOnCreate sends any Throwable from its block to the AMCore UI exception
 * handler.
 */
@file:JvmName("CoreAppKt")

package ucux.core.app

import andme.core.AMCore
import android.app.Activity
import android.app.Dialog

inline fun Activity.tryOnCreate(code: () -> Unit) {
    try {
        code()
    } catch (ex: Throwable) {
        AMCore.getExceptionHandlerAM().handleUIException(this, ex)
    }
}

fun Dialog?.safeDismiss() {
    // Skips null dialogs and dialogs that are not showing.
    if (this != null && this.isShowing)
        this.dismiss()
}
