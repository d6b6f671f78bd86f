/*
 * Adds filter rendering to CourseView, taking filters keyed by their type, or null.
 */
package ucux.mdl.ygxy.study.course

import ucux.mdl.ygxy.model.CourseFilter

interface CourseListView : CourseView {
    fun renderFilters(groupedFilters: Map<Int, List<CourseFilter>>?)
}
