/*
 * Pairs a permission string with its granted flag and its rationale flag.
 */
package halo.android.permission.processor

data class PermissionState(

    /**
     * 权限内容
     */
    val value: String,

    val isGrand: Boolean,

    /**
     * {@link ActivityCompat.shouldShowRequestPermissionRationale}
     */
    val shouldRationale: Boolean
)
