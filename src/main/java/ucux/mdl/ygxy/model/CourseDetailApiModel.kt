/*
 * Holds a course's detail page data: lecturer and title text, the current chapter id, whether the
 * user is learning it, and its Units, each carrying chapters.
 */
package ucux.mdl.ygxy.model

class CourseDetailApiModel {
    @JvmField var LecturerName: String? = null
    @JvmField var LecturerDesc: String? = null
    @JvmField var LecturerPic: String? = null
    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var LecturerTitle: String? = null
    @JvmField var Summary: String? = null
    @JvmField var ChapterCnts: String? = null
    @JvmField var CourseID: Long = 0
    @JvmField var CurChapterID: Long = 0
    @JvmField var IsUserLearn: Boolean = false
    var IsInternal: Boolean = false
    @JvmField var Units: List<CourseUnitDetailApiModel>? = null
}
