/*
 * Implements BaseView with one dialog held in uxProgress: showing loading replaces it, hiding
 * dismisses it, and an error turns it into an error alert.
 */
package ucux.arch

import andme.core.AMCore

import android.content.Context

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.core.friendlyMessage

class BaseViewImpl(val ctx: Context) : BaseView {
    var uxProgress: SweetAlertDialog? = null

    override fun showRequestLoading(msg: String) {
        try {
            // Dismisses any earlier dialog first, so repeated calls leave at most one on screen.
            uxProgress?.dismiss()
            uxProgress = AlertBuilder.buildLoadingAlert(ctx, msg, true)
        } catch (e: Throwable) {
            // Failures while building the dialog go to the shared UI exception handler instead of
            // propagating.
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
        }
    }

    override fun hideRequestLoading() {
        uxProgress?.dismiss()
    }

    override fun showRequestError(e: Throwable?) {
        // Does nothing when no loading dialog exists, and a null friendlyMessage becomes an empty
        // string.
        uxProgress?.toError(e.friendlyMessage ?: "")
    }
}
