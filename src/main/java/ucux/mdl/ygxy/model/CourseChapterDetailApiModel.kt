/*
 * Describes one chapter inside a unit's Chapters list: its resource Url and ResType, lecturer,
 * size, length and thumbnail, all as mutable JVM-visible fields.
 */
package ucux.mdl.ygxy.model

class CourseChapterDetailApiModel {
    @JvmField var ChapterID: Long = 0
    @JvmField var Title: String? = null
    @JvmField var Url: String? = null
    @JvmField var ResType: Int = 0
    @JvmField var SNO: Int = 0
    @JvmField var LecturerPic: String? = null
    @JvmField var LecturerName: String? = null
    @JvmField var Size: String? = null
    @JvmField var Thumb: String? = null
    @JvmField var Length: String? = null
    @JvmField var VideoResID: String? = null
}
