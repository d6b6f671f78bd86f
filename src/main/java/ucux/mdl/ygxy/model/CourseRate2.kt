/*
 * A smaller course entry with thumbnail, id, title, CompleteRate text and Action, listed by
 * EnterpriseGrow.
 */
package ucux.mdl.ygxy.model

class CourseRate2 {
    @JvmField var Thumb: String? = null
    @JvmField var CourseID: Long = 0
    @JvmField var Title: String? = null
    @JvmField var CompleteRate: String? = null
    @JvmField var Action: String? = null
}
