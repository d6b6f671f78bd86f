/*
 * Drives a paged course-series screen. Refresh fetches the series header and then the first page
 * of courses, and load-more requests the page after the last one received. Both paths report to
 * the view through render and finish callbacks. They share pageIndex, which each successful
 * response overwrites so that the next load-more continues from it.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseSeries
import ucux.pb.PageViewModel

class CourseSeriesPresenter(val id: Long, val view: CourseSeriesView) {

    /**
     * Holds the last page index the server reported. Load-more asks for pageIndex + 1, so after
     * page 3 arrives the next request is for page 4.
     */
    private var pageIndex = 1;
    private val pageSize = 20;

    fun onRefresh(): Subscription {
        // The header is rendered on the main thread before the course page is requested on io. If
        // only the page request fails, onError runs while the header is already shown.
        return GtaApi.getCourseSeries(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.renderCourseSeries(it) }
                .observeOn(Schedulers.io())
                .flatMap { GtaApi.getPageSeriesCourses(id, pageSize, 1) }.apiScheduler()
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
                        // Taken from the response rather than reset to 1, so load-more follows the
                        // page the server says it returned.
                        pageIndex = result.pageIndex
                    }
                });

    }

    fun onLoadMore(): Subscription {
        return GtaApi.getPageSeriesCourses(id, pageSize, pageIndex + 1).apiScheduler()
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
                        pageIndex = result.pageIndex
                    }
                });
    }
}
