/*
 * Callbacks that ForumReplyDetailPresenter uses to report the initial load (loading, error, stop
 * and the optional question) and each answer load, along with whether earlier and later answers
 * exist.
 */
package ucux.mdl.ygxy.forum.ui.reply

import ucux.mdl.ygxy.forum.model.Forum

interface ForumReplyDetailView {

    fun renderInitRequestLoading()

    fun renderInitRequestError(e: Throwable?)

    fun renderStopInitRequestLoading()

    fun renderInitTargetForum(data: Forum)//从提问进来时候，加载的目标提问数据

    fun renderReplyLoading()//回复--加载中

    fun renderReplyForumError(e: Throwable?)//回复--加载失败

    fun renderReplyForum(data: Forum, hasPrev: Boolean, hasNext: Boolean)//回复--加载成功

}
