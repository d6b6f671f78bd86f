/*
 * Declares the callbacks CourseSeriesPresenterV2 drives: a nullable header, a nullable list of
 * sub-series models and a refresh error.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.CourseSeriesDetail

interface CourseSeriesViewV2 : RefreshLoadMoreView {

    fun renderCourseSeries(data: CourseSeriesDetail?);

    fun renderListResult(results: List<CourseSubSeriesDetailVM>?);

    fun renderRefreshError(e: Throwable?);

}
