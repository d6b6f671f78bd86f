/*
 * Runs a paged text search of courses for a CourseView. currentSearchText must be set before
 * onRefresh, which loads page 1. onLoadMore then asks for the page after the last one received,
 * using the current text. Results and errors go to the view, and each call returns its
 * Subscription.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.pb.PageViewModel

class CourseSearchPresenter(val view: CourseView) {

    private var pageIndex: Int = 1
    private val pageSize: Int = 20

    var currentSearchText = ""

    /**
     * Throws IllegalArgumentException before any request when the search text is empty, so callers
     * must check it or catch the exception. onLoadMore has no such check.
     */
    fun onRefresh(): Subscription {
        if (currentSearchText.isEmpty())
            throw IllegalArgumentException("请输入搜索内容")

        return GtaApi.getCoursesByText(currentSearchText, pageSize, 1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.renderRefreshError(e)
                    }

                    override fun onNext(result: PageViewModel<Course>) {
                        super.onNext(result)
                        view.renderRefreshResult(result.viewModelList)
                        view.finishRefresh(true, result.hasMore())
                        // The next onLoadMore builds on this value and requests pageIndex + 1.
                        pageIndex = result.pageIndex
                    }

                })
    }

    fun onLoadMore(): Subscription {
        return GtaApi.getCoursesByText(currentSearchText, pageSize, pageIndex + 1)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishLoadMore(false)
                        view.renderLoadError(e)
                    }

                    override fun onNext(result: PageViewModel<Course>) {
                        super.onNext(result)
                        view.renderLoadResult(result.viewModelList)
                        view.finishLoadMore(true, result.hasMore())
                        // pageIndex only changes on success, so a failed load-more retries the
                        // same page next time.
                        pageIndex = result.pageIndex
                    }

                })
    }

}
