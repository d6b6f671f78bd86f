/*
 * Passes the reasons picked in a dialog to the presenter of the listener's fragment as a homework
 * complaint for that fragment's point and task.
 */
package ucux.app.homework

import androidx.fragment.app.DialogFragment

import ucux.frame.api.HomeworkApi

class ComplaintReasonsCallback(val listener: FeedbackClickListener) : (DialogFragment, MutableList<HomeworkApi.Reason>) -> Unit {
    override fun invoke(dialog: DialogFragment, reasons: MutableList<HomeworkApi.Reason>) {
        // An empty selection sends nothing, and the dialog argument is not used.
        if (reasons.isNotEmpty()) {
            listener.fragment.presenter.complaintHomework(2, listener.fragment.pointId, listener.fragment.taskId, reasons)
        }
    }

}
