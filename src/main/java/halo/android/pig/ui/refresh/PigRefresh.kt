package halo.android.pig.ui.refresh

/** Ends a refresh or a load-more of a list, telling whether more pages remain. */
interface PigRefresh {
    fun finishRefresh(success: Boolean)
    fun finishRefresh(success: Boolean, hasMore: Boolean)
    fun finishLoadMore(success: Boolean)
    fun finishLoadMore(success: Boolean, hasMore: Boolean)
}
