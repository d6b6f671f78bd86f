/*
 * Drives a paged course list for a CourseListView. A full refresh first loads the course filters,
 * shows them, and then loads page 1 using the first filter of each group. A refresh with given
 * filters, or a load-more, only fetches courses. Results and errors go back to the view, and each
 * call returns its Subscription for the caller to manage. The shared pageIndex changes only on a
 * successful response, so load-more always asks for the page after the last one received.
 */
package ucux.mdl.ygxy.study.course

import android.util.Log

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseFilter
import ucux.pb.PageViewModel

class CourseListPresenter(val view: CourseListView) {

    /**
     * Last page index reported by the server. It starts at 1 and is replaced by result.pageIndex
     * after each successful refresh or load-more.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 20

    private fun createInitRefresh(): Observable<PageViewModel<Course>> = GtaApi.getCourseFilters()
            //保存筛选信息,并渲染
            .map { filters -> filters?.groupBy { it.FilterType } }
            .map {
                // groupBy never yields an empty group, so first() always finds an element. For
                // example, groups {1:[a,b], 2:[c]} give selected [a,c], with a and c flagged
                // isSelected. A null filter list gives Pair(null, null), so renderFilters and the
                // course request both receive null.
                val selected = it?.values?.map { filters -> filters.first().apply { isSelected = true } }
                Pair(it, selected)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view.renderFilters(it.first) }
            .observeOn(Schedulers.io())
            //更新课程
            .flatMap { GtaApi.getCoursesByFilters(pageSize, 1, it.second) }

    /**
     * A refresh always asks for page 1. On success, pageIndex is reset from the response, so a
     * later load-more continues from there.
     */
    fun onRefresh(filters: List<CourseFilter>?): Subscription =
            (if (filters == null) createInitRefresh() else GtaApi.getCoursesByFilters(pageSize, 1, filters))//filters=null表示完全刷新
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<PageViewModel<Course>>() {
                        override fun onError(e: Throwable) {
                            Log.d("DEBUG", "onRefresh onError")
                            super.onError(e)
                            view.finishRefresh(false)
                            view.renderRefreshError(e)
                        }

                        override fun onNext(result: PageViewModel<Course>) {
                            Log.d("DEBUG", "onRefresh onNext")
                            super.onNext(result)
                            view.renderRefreshResult(result.viewModelList)
                            view.finishRefresh(true, result.hasMore())
                            pageIndex = result.pageIndex
                        }

                    })

    /**
     * Requests pageIndex + 1, so right after a refresh that returned page 1 this asks for page 2.
     */
    fun onLoadMore(filters: List<CourseFilter>?): Subscription =
            GtaApi.getCoursesByFilters(pageSize, pageIndex + 1, filters)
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
                            // Not updated on error, so after a failed load-more the next call
                            // requests the same page again.
                            pageIndex = result.pageIndex
                        }

                    })
}
