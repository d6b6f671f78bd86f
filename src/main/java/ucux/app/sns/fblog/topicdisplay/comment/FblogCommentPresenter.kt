/*
 * Loads pages of comments for a topic, posts and deletes comments, and builds new Comment objects,
 * sending every result to a CommentUIView. Refresh and load-more share one request path: they
 * differ only in the comment id passed to the API and in which view callbacks the subscriber
 * calls. Adding and deleting each chain their API call into a fresh fetch of the topic, so the
 * view can redraw the main topic after the action. Each request returns its Subscription so the
 * caller can cancel it.
 */
package ucux.app.sns.fblog.topicdisplay.comment

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.app.sns.blog.comment.CommentUIView
import ucux.app.sns.fblog.FblogSupport
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.Comment
import ucux.enums.Scence
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.impl.TopicCommentDisplay
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class FblogCommentPresenter(val view: CommentUIView) {

    public fun execRefreshRequest(topicId: Long): Subscription {
        // Passing 0 instead of a current max comment id is the only difference from load-more in
        // the API call itself.
        return execRequest(topicId, 0, true);
    }

    public fun execLoadRequest(topicId: Long, currentMaxCommentId: Long): Subscription {
        return execRequest(topicId, currentMaxCommentId, false);
    }

    private fun execRequest(topicId: Long, currentMaxCommentId: Long, isRefresh: Boolean): Subscription {
        val obs = FBlogApi.getTopicCommentListAsync(topicId, currentMaxCommentId).apiScheduler();
        return obs.subscribe(createSubscriber(isRefresh));
    }

    private fun createSubscriber(isRefresh: Boolean): ApiSubscriber<List<Comment>> {
        return object : ApiSubscriber<List<Comment>>() {

            /**
             * The isRefresh flag captured at creation decides whether the page replaces the list
             * or is appended to it.
             */
            override fun onNext(result: List<Comment>?) {
                // a full page of 20 means more comments may follow
                var hasMore: Boolean = (result?.size ?: 0) >= 20;
                if (isRefresh) {
                    view.renderRefreshResult(result, hasMore);
                } else {
                    view.renderLoadResult(result, hasMore);
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Calling onCompleted here makes sure the refresh or load-more indicator is
                // stopped even on failure. For example, a failed refresh calls finishRefresh first
                // and then showRequestError.
                onCompleted()
                view.showRequestError(e)
            }

            override fun onCompleted() {
                super.onCompleted()
                if (isRefresh) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }
            }
        };
    }

    fun addComment(topicId: Long, body: Comment): Subscription {
        // doOnNext runs the success callbacks before the topic is fetched again. A null result
        // skips onCommentSendSuccess but still hides the loading state.
        val obs = FBlogApi.addCommentAsync(body).apiScheduler()
                .doOnNext {
                    run {
                        if (it != null) view.onCommentSendSuccess(it)
                        view.hideRequestLoading()
                    }
                }
        return forCommentAction(topicId, obs);
    }

    fun delComment(topicId: Long, data: TopicCommentDisplay): Subscription {
        // The view is told which display item to remove only after the delete call emits.
        val obs = FBlogApi.delCommandAsync(data.displayId, topicId).apiScheduler().doOnNext {
            run {
                view.onCommentDeleteSuccess(data)
                view.hideRequestLoading()
            }
        }
        return forCommentAction(topicId, obs)
    }

    private fun forCommentAction(topicId: Long, observable: Observable<*>): Subscription {
        // An error from the add or delete call is shown through doOnError and then still reaches
        // the subscriber, so the topic is not fetched again. On success, flatMap swaps the action
        // result for a topic fetch run on the io scheduler, and results come back on the main
        // thread.
        return observable
                .doOnError { view.showRequestError(it) }
                .observeOn(Schedulers.io())
                .flatMap { FBlogApi.getTopicAsync(topicId) }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : ApiSubscriber<Topic?>() {
                    // Shows the loading state when subscribing, before the add or delete request
                    // runs. The success paths above hide it again.
                    override fun onStart() {
                        view.showRequestLoading("正在请求，请稍后...")
                    }

                    // A null topic leaves the displayed main topic unchanged.
                    override fun onNext(result: Topic?) {
                        run {
                            if (result != null) {
                                view.onRefreshMainTopic(FblogTopicDisplay(result))
                            }
                        }
                    }
                });
    }

    companion object {
        @JvmStatic
        fun createComment(parent: Topic, comment: TopicCommentDisplay, contStr: String, contentType: Int): Comment {
            var replyComment = createCommonComment(parent, contStr, contentType)
            replyComment.pCommID = comment.displayId
            replyComment.puid = comment.displayUid
            replyComment.puName = comment.displayUserName
            replyComment.pDesc = comment.displayText

            return replyComment
        }

        @JvmStatic
        fun createComment(parent: Topic, contStr: String, contentType: Int): Comment {
            var comment = createCommonComment(parent, contStr, contentType)
            comment.pCommID = 0;
            comment.puid = parent.uid
            comment.puName = parent.uName
            comment.pDesc = FblogSupport.getTopicDesc(parent)
            return comment;
        }

        @JvmStatic
        private fun createCommonComment(parent: Topic, contStr: String, contentType: Int): Comment {
            var comment = Comment();
            comment.scence = Scence.Fblog.value
            comment.bid = parent.topicID
            comment.brid = parent.roomID
            comment.buid = parent.uid
            comment.uid = AppDataCache.instance().uid
            comment.uName = AppDataCache.instance().user.name

            comment.cont = contStr;
            comment.contType = contentType;
            return comment
        }

    }
}
