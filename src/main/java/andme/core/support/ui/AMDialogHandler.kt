package andme.core.support.ui

import android.app.Activity

/** Shows the library's dialogs. */
interface AMDialogHandler {

    /** Shows a loading dialog with [message] over [activity] and returns it. */
    fun showLoading(activity: Activity, message: CharSequence): AMProgressDialog
}

internal object AMDialogHandlerImpl : AMDialogHandler {

    override fun showLoading(activity: Activity, message: CharSequence): AMProgressDialog {
        val dialog = AMProgressDialog(activity)
        dialog.message = message
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}
