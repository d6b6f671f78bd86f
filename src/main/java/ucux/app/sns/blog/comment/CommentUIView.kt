/*
 * Declares what a comment screen must handle besides loading pages of comments: short messages, a
 * sent or deleted comment, and a refreshed main topic.
 */
package ucux.app.sns.blog.comment

import ucux.app.dns.base.RefreshLoadView
import ucux.arch.BaseView
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay

interface CommentUIView : RefreshLoadView<List<TopicCommentDisplay>>, BaseView {

    fun toastMsg(msg: String)

    fun onCommentSendSuccess(data: TopicCommentDisplay)

    fun onCommentDeleteSuccess(data : TopicCommentDisplay)

    fun onRefreshMainTopic(data: TopicDisplay)
}
