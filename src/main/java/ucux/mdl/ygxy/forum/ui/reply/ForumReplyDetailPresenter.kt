/*
 * Drives the screen that shows one answer to a forum question and lets the user step to
 * neighbouring answers. The presenter is built either from a question ID, in which case the
 * question is fetched and rendered first, or from a question that is already loaded.
 * execInitRequest loads the current answer. getPreviousReply and getNextReply then page from the
 * answer last shown, because every successful load stores its ForumID in mRid. All results and
 * loading states are pushed to ForumReplyDetailView.
 */
package ucux.mdl.ygxy.forum.ui.reply

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.arch.exception.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply

/**
 * 传值进来 GtaApi.getReplyCurrent 的ID是 ForumID，然后目标提问 GtaApi.getForum 的ID是 TargetID
 */
class ForumReplyDetailPresenter private constructor(val view: ForumReplyDetailView) {

    private var mTargetId: Long = 0//提问ID
    private var mRid: Long = 0//回答ID
    /**
     * Question being answered. When null, execInitRequest fetches it by mTargetId and caches it
     * here, so only the first call makes that extra request.
     */
    private var mTarget: Forum? = null

    //构造方法二
    constructor(id: Long, rid: Long, view: ForumReplyDetailView) : this(view) {
        this.mTargetId = id
        this.mRid = rid
    }

    //构造方法三
    constructor(target: Forum, rid: Long, view: ForumReplyDetailView) : this(view) {
        this.mTarget = target
        this.mRid = rid
    }

    fun execInitRequest(): Subscription {
        val request = if (mTarget == null) {
            // Switches to the main thread so doOnNext can call the view, then switches back to io
            // for the chained answer request.
            GtaApi.getForum(mTargetId).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // A null question aborts the chain; the exception reaches onError and is
                        // shown through renderInitRequestError.
                        it ?: throw IllegalArgumentException("该提问不存在信息不存在")

                        mTarget = it
                        view.renderInitTargetForum(it)
                    }.observeOn(Schedulers.io())
                    .flatMap {
                        GtaApi.getReplyCurrent(mRid)
                    }
        } else {
            GtaApi.getReplyCurrent(mRid)
        }

        return request.apiScheduler().subscribe(object : ApiSubscriber<ForumReply>() {
            override fun onStart() {
                super.onStart()

                view.renderInitRequestLoading()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

                view.renderInitRequestError(e!!)
            }

            override fun onNext(result: ForumReply?) {
                super.onNext(result)

                view.renderStopInitRequestLoading()

                val reply = result?.Reply

                if (result == null || reply == null) {
                    view.renderReplyForumError(UxException("获取数据失败（回复不存在）"))
                    return
                }

                // Stores the shown answer's ID so the previous and next calls page from it.
                mRid = reply.ForumID

                view.renderReplyForum(reply, result.HasPrev, result.HasNext)
            }
        })
    }

    /**
     * Pages relative to mRid, so it relies on mRid having been set by a constructor or by an
     * earlier successful load.
     */
    fun getPreviousReply(): Subscription {
        return GtaApi.getReplyPrevious(mRid).apiScheduler().subscribe(createReplySubscriber())
    }

    fun getNextReply(): Subscription {
        return GtaApi.getReplyNext(mRid).apiScheduler().subscribe(createReplySubscriber())
    }

    /**
     * Shared by previous and next paging. Unlike the initial load, it reports errors through
     * renderReplyForumError and never calls renderStopInitRequestLoading.
     */
    private fun createReplySubscriber(): ApiSubscriber<ForumReply> {
        return object : ApiSubscriber<ForumReply>() {
            override fun onStart() {
                super.onStart()

                view.renderReplyLoading()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

                view.renderReplyForumError(e!!)
            }

            override fun onNext(result: ForumReply?) {
                super.onNext(result)

                val reply = result?.Reply

                if (result == null || reply == null) {
                    view.renderReplyForumError(UxException("获取数据失败(回复不存在)"))
                    return
                }

                mRid = reply.ForumID

                view.renderReplyForum(reply, result.HasPrev, result.HasNext)
            }
        }
    }

}
