/*
 * Supplies a fragment base that inflates a layout with a SmartRefreshLayout and a RecyclerView,
 * caches both in initViews, then lets the subclass configure the refresh layout before its
 * RecyclerView. Subclasses pick one of the three init helpers to switch pull-to-refresh and
 * load-more on or off and attach callbacks, and start a refresh with startRefresh. When data
 * arrives they report back through the finish methods of RefreshLoadMoreView, which end the
 * running refresh or load and, given hasMore, set or clear the no-more-data state.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.R

/**
 * 刷新的基类fragment
 */
abstract class RefreshFragment: UxFragment(), RefreshLoadMoreView{

    /**
     * Set only in initViews; the protected getters throw UninitializedPropertyAccessException if
     * read earlier.
     */
    private lateinit var _recyclerView: RecyclerView
    private lateinit var _refreshLayout: SmartRefreshLayout

    protected val recyclerView: RecyclerView
        get() = _recyclerView

    protected val refreshLayout: SmartRefreshLayout
        get() = _refreshLayout

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        _recyclerView = view.findViewById(R.id.shareRecyclerView)
        _refreshLayout = view.findViewById(R.id.shareRefreshLayout)

        // The refresh layout is configured before the RecyclerView, so initRefreshLayout cannot
        // rely on work done in initRecyclerView.
        initRefreshLayout(_refreshLayout)
        initRecyclerView(_recyclerView)
    }

    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    protected abstract fun initRefreshLayout(refreshLayout: RefreshLayout)

    //region 刷新相关
    /**
     * 初始化-无法刷新和加载更多
     */
    fun initUnableRefreshAndLoadMore(){
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
    }

    /**
     * 初始化只要刷新的控件
     */
    fun initOnlyRefresh(onRefresh: (refreshLayout: RefreshLayout)->Unit){
        refreshLayout.setEnableLoadMore(false)
        // Refresh is enabled explicitly here, which undoes an earlier initUnableRefreshAndLoadMore
        // call.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(onRefresh)
    }

    /**
     * 开始初始化刷新和加载更多控件
     */
    fun initRefreshAndLoadMore(onRefresh: (refreshLayout: RefreshLayout)->Unit,
                        onLoadMore: (refreshLayout: RefreshLayout)->Unit){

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
    }

    /**
     * 自动刷新
     *
     * @param delayed Int 延时的时间
     */
    fun startRefresh(delayed : Int = 50) : Boolean{
        // Passes on the Boolean from autoRefresh; delayed, 50 by default, is handed to it
        // unchanged.
        return refreshLayout.autoRefresh(delayed)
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
        // The flag is inverted: hasMore = false calls setNoMoreData(true), and hasMore = true
        // clears a no-more-data state left from an earlier page.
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
        refreshLayout.finishLoadMore(success)
        refreshLayout.setNoMoreData(!hasMore)
    }

    /**
     * 设置底部是否还有数据
     */
    fun setHasMoreData(hasMore: Boolean){
        refreshLayout.setNoMoreData(!hasMore)
    }


    //endregion

}
