/*
 * Series summary whose counts and hours are text, plus thumbnail, titles and description, with no
 * id.
 */
package ucux.mdl.ygxy.model

class CourseSeries {
    @JvmField var Thumb: String? = null
    @JvmField var Cnts: String? = null
    @JvmField var Title: String? = null
    @JvmField var Hours: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var Desc: String? = null
}
