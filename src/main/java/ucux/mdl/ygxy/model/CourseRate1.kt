/*
 * Course entry with an integer Rate, text completion and total counts, CompleteRate text,
 * thumbnail, title and Action.
 */
package ucux.mdl.ygxy.model

class CourseRate1 {
    @JvmField var Rate: Int = 0
    @JvmField var CompleteCnts: String? = null
    @JvmField var Thumb: String? = null
    @JvmField var CourseID: Long = 0
    @JvmField var Title: String? = null
    @JvmField var CompleteRate: String? = null
    @JvmField var Action: String? = null
    @JvmField var TotalCnts: String? = null
}
