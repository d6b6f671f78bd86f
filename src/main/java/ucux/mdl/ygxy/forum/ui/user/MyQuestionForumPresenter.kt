/*
 * Loads and pages the forums the user published, and deletes one through the server. The two list
 * calls share pageSize and pageIndex with the base presenter and report through its refresh and
 * load subscribers. Deletion reports progress, errors and success to the view.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyQuestionForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun onRefresh(): Subscription {
        // A refresh restarts at page 1 and goes to refreshSubscriber.
        return GtaApi.getUserPublishForumsAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // Load-more requests pageIndex + 1, so page 1 loaded leads to a request for page 2.
        return GtaApi.getUserPublishForumsAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }

    /**
     * Deletes on the server through delForumOrReply. id is echoed back to the view.
     */
    override fun remove(id: Long): Subscription {
        return GtaApi.delForumOrReply(id)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {

                    override fun onStart() {
                        super.onStart()
                        // The prompt is raised in onStart, so it shows as soon as the subscription
                        // begins.
                        view.showRequestLoading("正在处理,请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // The view is told about the removal first and the prompt is cleared
                        // after; on failure only showRequestError is called.
                        view.renderDataRemoveSuccess(id)
                        view.hideRequestLoading()
                    }
                })
    }

}
