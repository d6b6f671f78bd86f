/*
 * Callbacks a course-list presenter uses to deliver refresh pages, load-more pages and the errors
 * of each.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.Course

/**
 * 课程及课程系列目录视图接口
 */
interface CourseView : RefreshLoadMoreView {

    fun renderRefreshResult(results: List<Course>);

    fun renderLoadResult(results: List<Course>);

    fun renderRefreshError(e: Throwable?);

    fun renderLoadError(e: Throwable?);
}
