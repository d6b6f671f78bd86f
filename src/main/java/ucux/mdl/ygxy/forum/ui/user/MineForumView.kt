package ucux.mdl.ygxy.forum.ui.user

import ucux.arch.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

interface MineForumView : RefreshLoadMoreView, BaseView {

    fun renderLoadResult(results: List<ForumVM>?)

    fun renderRefreshError(e: Throwable?)

    fun renderRefreshResult(results: List<ForumVM>?)

    fun renderLoadError(e: Throwable?)

    /**
     * Receives the id that was given to remove, and only after the server call succeeds.
     */
    fun renderDataRemoveSuccess(id: Long)

}
