/*
 * Holds the display values of one recently studied course: cover, title, and completed versus
 * total counts.
 */
package ucux.mdl.ygxy.mine.study

data class RecentlyStudyCourseVM(
        val cover: String?,
        val title: String?,
        val totalCount: Int,
        val completeCount: Int
)
