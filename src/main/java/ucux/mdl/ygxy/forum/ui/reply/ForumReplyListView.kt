/*
 * Contract for a refreshable, load-more list of answers, with separate result and error callbacks
 * for refresh and for load-more, plus one callback for the parent question.
 */
package ucux.mdl.ygxy.forum.ui.reply

import ucux.arch.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

interface ForumReplyListView : RefreshLoadMoreView, BaseView {

    fun renderRefreshResult(results: List<ForumVM>?)

    fun renderRefreshError(e: Throwable?)

    fun renderLoadResult(results: List<ForumVM>?)

    fun renderLoadError(e: Throwable?)

    fun renderParentForum(data: ForumVM)

}
