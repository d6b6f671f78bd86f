/*
 * Screen contract for the forum home, with separate render calls for refresh and load-more, each
 * taking either a list or an error.
 */
package ucux.mdl.ygxy.forum.ui.home

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

interface ForumHomeView : RefreshLoadMoreView {

    fun renderRefreshResult(results: List<ForumVM>?)

    fun renderRefreshResult(e: Throwable)

    fun renderLoadResult(results: List<ForumVM>?)

    fun renderLoadResult(e: Throwable)
}
