/*
 * Groups CourseRate2 entries under a title and thumbnail, with text and integer completion rates.
 */
package ucux.mdl.ygxy.model

class EnterpriseGrow {
    @JvmField var Title: String? = null
    @JvmField var Thumb: String? = null
    @JvmField var CompleteRate: String? = null
    @JvmField var Rate: Int = 0
    @JvmField var Courses: List<CourseRate2>? = null
}
