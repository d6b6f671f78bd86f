/*
 * Loads and pages the forums the user follows, and unfollows one on request. Refresh and load-more
 * results go to the shared subscribers of the base presenter. Removal drives the view through
 * loading, error or success callbacks.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class MyFocusForumPresenter(view: MineForumView) : MineForumPresenter(view) {

    override fun onRefresh(): Subscription {
        // Refresh always asks for page 1, whatever pageIndex holds.
        return GtaApi.getUserFollowForumsAsVM(pageSize, 1)
                .apiScheduler()
                .subscribe(refreshSubscriber)
    }

    override fun onLoadMore(): Subscription {
        // Asks for the page after pageIndex; with pageIndex 2 this requests page 3.
        return GtaApi.getUserFollowForumsAsVM(pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(loadSubscriber)
    }

    /**
     * Unfollows rather than deletes: false clears the follow flag for id.
     */
    override fun remove(id: Long): Subscription {
        return GtaApi.setUserFollow(id, false)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {

                    override fun onStart() {
                        super.onStart()
                        // The loading prompt is shown as the request starts, before any result.
                        view.showRequestLoading("正在处理,请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view.showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        // The row is removed before the prompt is hidden; an error shows the error
                        // and does not call hideRequestLoading here.
                        view.renderDataRemoveSuccess(id)
                        view.hideRequestLoading()
                    }
                })
    }
}
