/*
 * Loads and pages the user's replies, and deletes one with the same server call used for
 * questions. Paging uses pageSize and pageIndex from the base presenter and hands results to its
 * shared subscribers. Deletion moves the view from a loading prompt to an error or a removal
 * callback.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyReplyForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun onRefresh(): Subscription {
        // Page 1 is requested on every refresh, independent of current paging.
        return GtaApi.getUserRepliesAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // The next page number is pageIndex + 1; results flow to loadSubscriber.
        return GtaApi.getUserRepliesAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }

    /**
     * Uses the same delForumOrReply call as question deletion. id is passed back on success.
     */
    override fun remove(id: Long): Subscription {
        return GtaApi.delForumOrReply(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {

                    override fun onStart() {
                        super.onStart()
                        // The loading text appears when the subscriber starts.
                        view.showRequestLoading("正在处理,请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // renderDataRemoveSuccess runs before hideRequestLoading; the error path
                        // leaves hiding to showRequestError or its callers.
                        view.renderDataRemoveSuccess(id)
                        view.hideRequestLoading()
                    }
                })
    }

}
