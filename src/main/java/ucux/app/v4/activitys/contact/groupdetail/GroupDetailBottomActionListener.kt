/*
 * Callbacks a group-detail screen implements to carry out its bottom-bar actions.
 */
package ucux.app.v4.activitys.contact.groupdetail

import self.lucio.component.sweetdialog.SweetAlertDialog

interface GroupDetailBottomActionListener {
    fun processExitAction(uxAlert: SweetAlertDialog)
    fun processDissolutionAction(uxAlert: SweetAlertDialog)
    fun processJoinAction()
}
