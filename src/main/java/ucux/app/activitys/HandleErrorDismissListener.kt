/*
 * Alert button handler that dismisses the dialog and then finishes the given video activity.
 */
package ucux.app.activitys

import self.lucio.component.sweetdialog.SweetAlertDialog

 internal class HandleErrorDismissListener constructor(private val activity: ShowVideoActivity) :
    SweetAlertDialog.OnSweetClickListener {

    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        sweetAlertDialog.dismiss()
        activity.finish()
    }
}
