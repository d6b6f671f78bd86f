package ucux.app.dns.base

/**
 * A list screen that pulls to refresh and loads more at its end.
 */
interface RefreshLoadView<T> {

    /** The first page (or a reload): replaces what is shown. */
    fun renderRefreshResult(data: T?, hasMore: Boolean)

    /** A further page: appended. */
    fun renderLoadResult(data: T?, hasMore: Boolean)

    fun finishRefresh()

    fun finishLoadMore()
}
