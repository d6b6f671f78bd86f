/*
 * Series detail with text chapter and course counts and nested SubSeries, each holding course
 * items.
 */
package ucux.mdl.ygxy.model

class CourseSeriesDetail {
    @JvmField var Title: String? = null
    @JvmField var SubTitle: String? = null
    @JvmField var ChapterCnts: String? = null
    @JvmField var CourseCnts: String? = null
    @JvmField var SubSeries: List<CourseSubSeriesDetail>? = null
}
