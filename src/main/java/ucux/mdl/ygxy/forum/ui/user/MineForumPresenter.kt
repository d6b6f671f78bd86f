/*
 * Base presenter for these lists: subclasses start refresh, load-more and remove requests, and the
 * shared subscribers turn each paged reply into calls on the view. On success the page is rendered
 * before the indicator is finished with the page's hasMore flag; on error the indicator is
 * finished as failed before the error is rendered. pageIndex takes the index of the last page
 * received and errors leave it unchanged.
 */
package ucux.mdl.ygxy.forum.ui.user

import rx.Subscription

import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.pb.PageViewModel

abstract class MineForumPresenter(val view: MineForumView) {

    protected val pageSize = 20
    protected var pageIndex: Int = 0

    abstract fun onRefresh(): Subscription

    abstract fun onLoadMore(): Subscription

    /**
     * A getter, so each access builds a fresh subscriber and no request reuses a finished one.
     */
    val refreshSubscriber: ApiSubscriber<PageViewModel<ForumVM>>
        get() = object : ApiSubscriber<PageViewModel<ForumVM>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.run {
                    finishRefresh(false)
                    renderRefreshError(e)
                }
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.run {
                    renderRefreshResult(result.viewModelList)
                    finishRefresh(true, result.hasMore())
                }
                pageIndex = result.pageIndex
            }

        }

    val loadSubscriber: ApiSubscriber<PageViewModel<ForumVM>>
        get() = object : ApiSubscriber<PageViewModel<ForumVM>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                view.run {
                    finishLoadMore(false)
                    renderLoadError(e)
                }
            }

            override fun onNext(result: PageViewModel<ForumVM>) {
                super.onNext(result)
                view.run {
                    renderLoadResult(result.viewModelList)
                    finishLoadMore(true, result.hasMore())
                }
                pageIndex = result.pageIndex
            }

        }

    abstract fun remove(id: Long): Subscription

}
