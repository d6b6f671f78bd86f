/*
 * Paged query arguments with defaults of page 1, 20 items, no filters and IsAppCmd true.
 */
package ucux.mdl.ygxy.model

data class CoursePageFilter(var PageSize: Int = 20,
                            var PageIndex: Int = 1,
                            var Filters: List<CourseFilter>? = null,
                            var IsAppCmd: Boolean = true)
