/*
 * Declares the callbacks an info-detail adapter uses to hand homework add, view, delete and
 * feedback-result actions to its host.
 */
package ucux.app.info.detail

import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRvMbrAM

interface InfoDetailAdapterListener {
    fun runAddHomeworkIntent(uid: Long)
    fun runViewHomeworkIntent(uid: Long, isViewCorrect: Boolean)
    fun runViewHomeworkUnited()
    fun onDeleteUnitedClick()
    fun onHomeworkDeleteClick(data: HomeworkRvMbrAM)
    fun onFeedbackUnionResult(data : HomeworkFeedbackUnionAM)
}
