/*
 * Holds a bound view's key and listeners for reuse on rebinding.
 */
package halo.android.integration.swipelayout

data class SwipeItemTag(
        var primaryKey: Long = 0L,
        var layoutListener: SwipeItemLayoutListener,
        var swipeListener: SwipeItemSwipeListener
)
