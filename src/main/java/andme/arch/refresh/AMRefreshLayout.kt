package andme.arch.refresh

/** A layout the user pulls down to refresh. */
interface AMRefreshLayout {

    fun interface OnRefreshListenerAM {
        fun onRefresh()
    }

    fun setOnRefreshListener(listener: OnRefreshListenerAM?)

    /** Shows the refresh indicator and starts a refresh. */
    fun autoRefresh()

    fun finishRefresh(success: Boolean)

    fun finishRefresh(success: Boolean, hasMore: Boolean)

    fun finishLoadMore(success: Boolean)

    fun finishLoadMore(success: Boolean, hasMore: Boolean)

    fun setNoMoreData(noMoreData: Boolean)
}

/** A layout that loads the next page when the user reaches the end. */
interface AMLoadMoreLayout {

    fun interface OnLoadMoreListenerAM {
        fun onLoadMore()
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListenerAM?)
}

/** A screen with a refresh layout and a load-more layout. */
interface AMRefreshLayoutProvider {

    val refreshLayout: AMRefreshLayout

    val loadMoreLayout: AMLoadMoreLayout

    fun initRefreshAndLoadMore(
        onRefresh: AMRefreshLayout.OnRefreshListenerAM,
        onLoadMore: AMLoadMoreLayout.OnLoadMoreListenerAM
    ) {
        refreshLayout.setOnRefreshListener(onRefresh)
        loadMoreLayout.setOnLoadMoreListener(onLoadMore)
    }
}
