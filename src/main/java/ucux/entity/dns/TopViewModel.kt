/*
 * A page of view models with size, sort direction, next-page flag and cursor.
 */
package ucux.entity.dns

data class TopViewModel<out T>(
        var viewModelList: List<@UnsafeVariance T>? = null,
        var TopSize: Int = 0,
        var IsAsc: Boolean = false,
        var hasNext: Boolean = false,
        var cursorID: Long = 0)
