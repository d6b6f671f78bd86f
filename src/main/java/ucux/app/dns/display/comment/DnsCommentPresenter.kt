/*
 * Loads pages of comments for a topic and sends or deletes comments, reporting each outcome to a
 * CommentUIView. Paging depends on the one cursor mCursorId: a refresh resets it to zero, and each
 * page response replaces it, so a load-more continues from the last page received. Adding and
 * deleting both go through forCommentAction. After the action succeeds, it fetches the parent
 * topic's detail again and passes it to the view.
 */
package ucux.app.dns.display.comment

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.dns.base.topic.BaseTopicPresenter
import ucux.app.sns.blog.comment.CommentUIView
import ucux.core.content.net.base.apiScheduler
import ucux.entity.dns.CommentH5
import ucux.entity.dns.DnsComment
import ucux.entity.dns.DnsTopic
import ucux.entity.dns.TopViewModel
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber
import ucux.impl.TopicCommentDisplay

class DnsCommentPresenter(val view: CommentUIView) : BaseTopicPresenter {
    /**
     * Cursor sent with the next page request; 0 asks for the first page, and every page result
     * overwrites it.
     */
    var mCursorId = 0L
    override fun refreshRequest(bid: Long): Subscription {
        // Reset before requesting so a refresh never continues from a cursor left by earlier
        // load-mores.
        mCursorId = 0L
        return request(bid, true)
    }

    override fun loadRequest(bid: Long): Subscription {
        return request(bid, false)
    }

    private fun request(gid: Long, isRefresh: Boolean): Subscription {
        val observable = DNSApi.getMoreCmtPages(gid, mCursorId).apiScheduler()
        return observable.subscribe(object : ApiSubscriber<TopViewModel<DnsComment>>() {
            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh) {
                    view.finishRefresh()
                } else {
                    view.finishLoadMore()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Calls onCompleted so the view's refresh or load-more indicator is also stopped
                // when the request fails.
                this.onCompleted()
                view.showRequestError(e)
            }

            override fun onNext(result: TopViewModel<DnsComment>?) {
                // A null result sets the cursor back to 0 and treats hasNext as true, so the next
                // load-more would request the first page again.
                mCursorId = result?.cursorID ?: 0
                val hasnext = result?.hasNext ?: true
                if (isRefresh) {
                    view.renderRefreshResult(result?.viewModelList, hasnext)
                } else {
                    view.renderLoadResult(result?.viewModelList, hasnext)
                }
            }
        })
    }


    fun addComment(topicId: Long, body: CommentH5): Subscription {
        // doOnNext runs before forCommentAction's flatMap, so the view receives the new comment
        // and hides the loading dialog before the topic detail is refetched; a null result skips
        // the success callback but still hides the dialog.
        val observable = DNSApi.addCommModel(body).apiScheduler().doOnNext {
            it?.let { view.onCommentSendSuccess(it as TopicCommentDisplay) }
            view.hideRequestLoading()
        }
        return forCommentAction(topicId, observable)
    }

    /**
     * With a reply target, the parent fields describe that comment. Otherwise they fall back to
     * the topic's author and description, with parent comment id 0, and an empty description when
     * the topic has no content entity.
     */
    fun createComment(topic: DnsTopic, contentJson: String, contentType: Int, reply: TopicCommentDisplay? = null): CommentH5 {
        val h = CommentH5()
        h.BID = topic.ID
        h.BUID = topic.uid
        h.PCommID = (reply?.displayId) ?: 0
        h.PUID = (reply?.displayUid) ?: (topic.uid)
        h.PUName = (reply?.displayUserName) ?: topic.UName
        h.PDesc = (reply?.displayText) ?: topic.realContentEntity?.desc ?: ""
        h.Content = contentJson
        h.ContentType = contentType
        return h
    }

    fun delComment(topicId: Long, data: TopicCommentDisplay): Subscription {
        val observable = DNSApi.delComment(data.displayId).apiScheduler().doOnNext {
            view.onCommentDeleteSuccess(data)
            view.hideRequestLoading()
        }
        return forCommentAction(topicId, observable)
    }

    private fun forCommentAction(topicId: Long, observable: Observable<*>): Subscription {
        // The error is shown here and still ends the stream, so the topic detail is not refetched
        // after a failed action.
        return observable.doOnError { e ->
            view.showRequestError(e)
        }.observeOn(Schedulers.io()).flatMap {
            DNSApi.getTopicDetail(topicId)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiSubscriber<DnsTopic>() {
            override fun onNext(result: DnsTopic) {
                view.onRefreshMainTopic(result)
            }

            // The loading dialog shown here is hidden by the doOnNext in addComment or delComment.
            override fun onStart() {
                view.showRequestLoading("正在请求，请稍后...")
            }
        })
    }
}
