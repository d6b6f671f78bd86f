/*
 * Course catalogue entry built with the fixed value 1 as its second parent argument, holding a
 * unit detail model and a mutable expand flag.
 */
package ucux.app.v4.infoflow.course

import ucux.mdl.ygxy.model.CourseUnitDetailApiModel

class CourseUnitData(id: Long, content: String, override val data: CourseUnitDetailApiModel, var isExpand: Boolean = false):
        CourseCatalogueData(id, 1, content, data){
}
