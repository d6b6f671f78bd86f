/*
 * One course unit with id, title, SNO and its Chapters; CourseDetailApiModel.Units holds these.
 */
package ucux.mdl.ygxy.model

class CourseUnitDetailApiModel {
    @JvmField var Chapters: List<CourseChapterDetailApiModel>? = null
    @JvmField var SNO: Int = 0
    @JvmField var Title: String? = null
    @JvmField var UnitID: Long = 0
}
