/*
 * A chapter row fixed to the chapter type code, which also keeps its position index and the id of
 * its unit.
 */
package ucux.app.v4.infoflow.course

import ucux.mdl.ygxy.model.CourseChapterDetailApiModel

class CourseChapterData(val index: Int,
                        val unitId:Long,
                             id: Long,
                             content: String,
                             override val data: CourseChapterDetailApiModel) : CourseCatalogueData(id, COURSE_DETAIL_CTL_CHAPTER, content, data)
