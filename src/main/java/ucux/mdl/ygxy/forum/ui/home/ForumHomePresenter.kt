/*
 * Fetches pages of forum items for one module and hands them to the view. Refresh always asks for
 * page 1. Load-more asks for the page after the last one received. Each result or error is
 * rendered first, and then the matching refresh or load-more indicator is finished. The page
 * number is the only mutable state, and only a successful response changes it.
 */
package ucux.mdl.ygxy.forum.ui.home

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.pb.PageViewModel

class ForumHomePresenter(val view: ForumHomeView, val module: Int) {

    /**
     * Keeps its old value after a failed call, so the next load-more asks for the same page again.
     */
    private var pageIndex = 0
    val pageSize = 20

    fun onRefresh(): Subscription {
        return GtaApi.getForumsAsVM(pageSize, 1, module)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<ForumVM>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.renderRefreshResult(e)
                        view.finishRefresh(false)
                    }

                    override fun onNext(result: PageViewModel<ForumVM>) {
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // Taken from the response rather than assumed, so load-more continues from
                        // the page the server reports.
                        pageIndex = result.pageIndex
                    }
                })
    }

    fun onLoadMore(): Subscription {
        // For example, after a refresh that returned page 1, this requests page 2. If no refresh
        // has run yet, it requests page 1, because the index starts at 0.
        return GtaApi.getForumsAsVM(pageSize, pageIndex + 1, module)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<ForumVM>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.renderLoadResult(e)
                        view.finishLoadMore(false, true)
                    }

                    override fun onNext(result: PageViewModel<ForumVM>) {
                        super.onNext(result)
                        view.renderLoadResult(result.viewModelList)
                        view.finishLoadMore(true, result.hasMore())
                        pageIndex = result.pageIndex
                    }
                })
    }

}
