/*
 * Callbacks the study list screen implements for MineStudyPresenter: refresh and load-more each
 * have a list overload for success and a Throwable overload for failure, alongside the inherited
 * refresh and loading methods.
 */
package ucux.mdl.ygxy.mine.study

import ucux.arch.BaseView
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.mdl.ygxy.model.CourseRate1

interface MineStudyView : RefreshLoadMoreView, BaseView {
    @Deprecated("通过事件处理")
    fun renderCourseDelSuccess(id: Long, position: Int)

    fun renderRefreshResult(results: MutableList<CourseRate1>?)

    fun renderRefreshResult(e: Throwable?)

    fun renderLoadResult(results: MutableList<CourseRate1>?)

    fun renderLoadResult(e: Throwable?)
}
