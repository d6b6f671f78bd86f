package ucux.mdl.common.widget.refresh

/**
 * A list screen that ends its pull-to-refresh and load-more runs.
 */
interface RefreshLoadMoreView {
    fun finishRefresh(success: Boolean)

    fun finishRefresh(success: Boolean, hasMore: Boolean)

    fun finishLoadMore(success: Boolean)

    fun finishLoadMore(success: Boolean, hasMore: Boolean)
}
