/*
 * Drives a reply list for one parent post. onRefresh and onLoadMore fetch pages of pageSize
 * replies and report the results and a has-more flag to the list view. delForumOrReply reports
 * loading, success or failure for one id to a separate delete view. The first refresh also fetches
 * the parent post and renders it before loading replies, and later refreshes skip that step. Each
 * method returns its Subscription so the caller can cancel it.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.util.Log

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell

internal class ForumReplyPresenter(
        val parentId: Long,
        val view: ForumReplyListView) {

    private val pageSize = 20
    /**
     * Stays true until the parent post has been fetched and rendered, so a failed first refresh
     * repeats that fetch next time.
     */
    private var isInitRequest = true

    /**
     * Renders the parent on the main thread, then switches to the io scheduler to request the
     * first page with a cursor of 0. A null parent throws, which ends the chain in onError.
     */
    private fun createInitRefresh(): Observable<List<ForumVM>> {
        return GtaApi.getForum(parentId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    it?.run {
                        this@ForumReplyPresenter.view.renderParentForum(ForumVMShell(it))
                        isInitRequest = false
                    } ?: throw RuntimeException("提问信息获取失败（或已被删除）")
                }
                .observeOn(Schedulers.io())
                .flatMap { GtaApi.getForumRepliesAsVM(parentId, pageSize, 0) }
    }

    fun onRefresh(): Subscription {
        val ob = if (isInitRequest) createInitRefresh() else GtaApi.getForumRepliesAsVM(parentId, pageSize, 0)

        return ob.apiScheduler()
                .subscribe(object : ApiSubscriber<List<ForumVM>>() {

                    override fun onError(e: Throwable) {
                        Log.d("DEBUG", "onRefresh onError")
                        super.onError(e)
                        view.run {
                            finishRefresh(false)
                            renderRefreshError(e)
                        }
                    }

                    override fun onNext(t: List<ForumVM>?) {
                        Log.d("DEBUG", "onRefresh onNext")
                        super.onNext(t)
                        view.run {
                            renderRefreshResult(t)
                            // Has-more is true only for a full page: 20 items gives true, and 7
                            // items or a null list gives false.
                            finishRefresh(true, (t?.size ?: 0) >= pageSize)
                        }
                    }
                })
    }

    /**
     * minId is passed to the API as the cursor for the next page, where refresh passes 0.
     */
    fun onLoadMore(minId: Long): Subscription {
        return GtaApi.getForumRepliesAsVM(parentId, pageSize, minId).apiScheduler()
                .subscribe(object : ApiSubscriber<List<ForumVM>>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.run {
                            finishLoadMore(false)
                            renderLoadError(e)
                        }
                    }

                    override fun onNext(t: List<ForumVM>?) {
                        super.onNext(t)
                        view.run {
                            renderLoadResult(t)
                            finishLoadMore(true, (t?.size ?: 0) >= pageSize)
                        }
                    }
                })
    }

    fun delForumOrReply(id: Long, delView: ForumDeleteView): Subscription {
        return GtaApi.delForumOrReply(id).apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        delView.renderDeleteError(id, e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        delView.renderDeleteSuccess(id)
                    }

                    // onStart runs on subscribing, before any result, so the view can show a
                    // loading state for this id.
                    override fun onStart() {
                        super.onStart()
                        delView.renderDelLoading(id)
                    }
                })
    }
}
