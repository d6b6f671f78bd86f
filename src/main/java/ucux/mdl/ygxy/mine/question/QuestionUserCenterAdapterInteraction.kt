/*
 * Supplies the adapter's display flags, the footer label, and the click handlers for rows and the
 * footer button.
 */
package ucux.mdl.ygxy.mine.question

import android.view.View

interface QuestionUserCenterAdapterInteraction {
    val showDesc: Boolean
    val showMoreAction: Boolean
    val moreActionText: String

    fun onItemClick(v: View)
    fun onMoreActionClick(v: View)
}
