/*
 * Holds one course's thumbnail, titles, description and the Action that CourseAdapter resolves on
 * tap.
 */
package ucux.mdl.ygxy.model

class Course {
    @JvmField var Thumb: String? = null
    @JvmField var CourseID: Long = 0
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Desc: String? = null
    @JvmField var Action: String? = null
}
