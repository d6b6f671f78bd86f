/*
 * Wraps an existing RefreshLayout so code that is not a RefreshFragment can set up refresh and
 * load-more and report results through RefreshLoadMoreView. The init methods return this so calls
 * can be chained, and the finish methods end the running refresh or load and, when given hasMore,
 * set the no-more-data state from its inverse.
 */
package ucux.mdl.common.widget.refresh

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 可刷新控件的管理
 */
class RefreshLayoutMgr(refreshLayout: RefreshLayout): RefreshLoadMoreView {

    val refreshLayout: RefreshLayout = refreshLayout

    /**
     * 初始化只要刷新的控件
     */
    fun initOnlyRefresh(onRefresh: (refreshLayout: RefreshLayout)->Unit): RefreshLayoutMgr{
        // Only load-more is switched off; whether refresh is enabled is left as the layout already
        // has it.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(onRefresh)
        return this
    }

    /**
     * 开始初始化刷新和加载更多控件
     */
    fun initRefreshAndLoadMore(onRefresh: (refreshLayout: RefreshLayout)->Unit,
                        onLoadMore: (refreshLayout: RefreshLayout)->Unit): RefreshLayoutMgr{
        // 刷新
        refreshLayout.setOnRefreshListener(onRefresh)
        // 加载更多
        refreshLayout.setOnLoadMoreListener(onLoadMore)

        //内容不满一页时是否允许触发加载更多数据
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        //设置底部是否随着内容的加载而上升 （ 原是固定在屏幕底部的 ）
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        //设置上拉自动加载更多
        refreshLayout.setEnableAutoLoadMore(true)

        return this
    }

    /**
     *刷新完成
     *
     * @param success Boolean 表示是否刷新成功
     */
    override fun finishRefresh(success: Boolean) {
        refreshLayout.finishRefresh(success)
    }


    /**
     * 刷新结束
     */
    override fun finishRefresh(success: Boolean, hasMore: Boolean){
        finishRefresh(success)
        refreshLayout.setNoMoreData(!hasMore)
    }

    /**
     * 加载结束
     *
     * @param success 是否加载成功
     */
    override fun finishLoadMore(success:Boolean){
        refreshLayout.finishLoadMore(success)
    }

    /**
     * 加载结束
     *
     * @param success 是否加载成功
     * @param hasMore 是否还有更多数据
     */
    override fun finishLoadMore(success:Boolean, hasMore: Boolean){
        finishLoadMore(success)
        // hasMore = false becomes setNoMoreData(true), marking the layout as having no more data;
        // hasMore = true clears that mark.
        refreshLayout.setNoMoreData(!hasMore)
    }

    /**
     * 自动刷新
     *
     * @param delayed Int 延时的时间
     */
    fun startRefresh(delayed : Int = 50){
        // The Boolean from autoRefresh is dropped here, unlike RefreshFragment.startRefresh.
        refreshLayout.autoRefresh(delayed)
    }

}
