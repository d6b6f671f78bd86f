/*
 * Loads the user's learning records page by page and deletes them, reporting each result to
 * MineStudyView. Every method starts a GtaApi call, applies apiScheduler() and returns the
 * Subscription so the caller can cancel it. Refresh always asks for page 1, and load-more asks for
 * the page after pageIndex. On success both store the server's pageIndex, so the next load-more
 * continues from the last page received.
 */
package ucux.mdl.ygxy.mine.study

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.CourseRate1
import ucux.pb.PageViewModel

class MineStudyPresenter(val view: MineStudyView) {

    val pageSize = 20

    /**
     * Last page index received from the server; it starts at 1, so a load-more before any refresh
     * asks for page 2.
     */
    private var pageIndex = 1

    fun onRefresh(): rx.Subscription {
        return GtaApi.getUserLearns(pageSize, 1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<CourseRate1>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.renderRefreshResult(e)
                        view.finishRefresh(false)
                    }

                    override fun onNext(result: PageViewModel<CourseRate1>) {
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // Resets paging to the page returned, normally 1, so the next load-more
                        // asks for page 2.
                        pageIndex = result.pageIndex
                    }

                })
    }

    fun onLoadMore(): rx.Subscription {
        // After pages 1 and 2 have loaded, pageIndex is 2 and this asks for page 3; a failed load
        // leaves pageIndex as it was, so a retry asks for the same page.
        return GtaApi.getUserLearns(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<CourseRate1>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.renderLoadResult(e)
                        view.finishLoadMore(false)
                    }

                    override fun onNext(result: PageViewModel<CourseRate1>) {
                        super.onNext(result)
                        view.finishLoadMore(true, result.hasMore())
                        view.renderLoadResult(result.viewModelList)
                        pageIndex = result.pageIndex
                    }

                })
    }

    fun delUserLearns(id: Long, position: Int): rx.Subscription {
        return GtaApi.delUserLearns(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onNext(result: Any?) {
                        super.onNext(result)
                        view.hideRequestLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    // onStart runs when the subscription begins, before any result arrives, so the
                    // loading message shows first and onNext or onError follow it.
                    override fun onStart() {
                        super.onStart()
                        view.showRequestLoading("正在处理，请稍后...")
                    }
                })
    }
}
