/*
 * Callbacks the presenter uses to deliver cached detail, network detail, the end of a request, and
 * dissolution success to the screen.
 */
package ucux.app.v4.activitys.contact.groupdetail

import ucux.arch.BaseView
import ucux.entity.relation.contact.GroupDetail

interface GroupDetailView : BaseView {
    fun renderGroupDetailCacheResult(data: GroupDetail)
    fun renderGroupDetailRequestComplete()
    fun renderGroupDetailRequestResult(data: GroupDetail)
    fun dissolutionGroupSuccess()
}
