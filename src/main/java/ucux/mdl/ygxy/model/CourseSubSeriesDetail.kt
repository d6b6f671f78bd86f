/*
 * Titled group of InfoFlowVItem2 course items with integer Width and Height, both zero until set.
 */
package ucux.mdl.ygxy.model

import ucux.app.v4.infoflow.template.InfoFlowVItem2

class CourseSubSeriesDetail {
    @JvmField var Title: String? = null
    @JvmField var Width: Int = 0
    @JvmField var Height: Int = 0
    @JvmField var Courses: List<InfoFlowVItem2>? = null
}
