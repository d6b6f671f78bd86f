/*
 * Extends the course list view with a callback that renders the series header, which may be null.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.ygxy.model.CourseSeries

interface CourseSeriesView : CourseView {

    fun renderCourseSeries(data: CourseSeries?);

}
