/*
 * Loads a course-series detail by id and type and renders its header on the main thread. It then
 * maps each sub-series into a CourseSubSeriesDetailVM for the list. There is a single refresh path
 * with no paging, so the view only receives finishRefresh calls.
 */
package ucux.mdl.ygxy.study.course

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi

class CourseSeriesPresenterV2(val id: String, val type: String, val view: CourseSeriesViewV2) {
    //课程目录V2
    fun onRefresh(): Subscription {
        return GtaApi.getCourseSeriesDetail(id,type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.renderCourseSeries(it) }  //第一次渲染
                .observeOn(Schedulers.io())
                .map {it?.SubSeries?.let {
                    it.map { CourseSubSeriesDetailVM(it) }
                }}.apiScheduler()
                .subscribe(object : ApiSubscriber<List<CourseSubSeriesDetailVM>?>() {
                    override fun onNext(result: List<CourseSubSeriesDetailVM>?) {
                        super.onNext(result)
                        view.renderListResult(result)
                        view.finishRefresh(true)
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.finishRefresh(false)
                        view.renderRefreshError(e)
                    }
                });
    }
}
