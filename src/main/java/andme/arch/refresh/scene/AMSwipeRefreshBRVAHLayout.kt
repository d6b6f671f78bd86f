/*
 * Adapts a SwipeRefreshLayout, and the load-more module of a BaseQuickAdapter in its child
 * recycler view, to the AMRefreshLayout and AMLoadMoreLayout calls. The refresh listener lives in
 * a field that the superclass's own swipe callback reads on each pull. The load-more listener is
 * wired onto whatever load-more adapter the recycler view has at the time, and onLayout wires it
 * again when the adapter instance has changed. The finish calls go straight to that module and do
 * nothing while no such adapter is present.
 */
package andme.arch.refresh.scene

import andme.arch.refresh.AMLoadMoreLayout
import andme.arch.refresh.AMRefreshLayout
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Pull-to-refresh with a SwipeRefreshLayout, and load-more through the load-more module of the
 * BaseRecyclerViewAdapterHelper adapter of the recycler view it holds.
 */
open class AMSwipeRefreshBRVAHLayout : SwipeRefreshLayout, AMRefreshLayout, AMLoadMoreLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var refreshListener: AMRefreshLayout.OnRefreshListenerAM? = null
    private var loadMoreListener: AMLoadMoreLayout.OnLoadMoreListenerAM? = null
    private var wiredAdapter: BaseQuickAdapter<*, *>? = null

    init {
        // The superclass callback is set once and reads refreshListener at each pull, so replacing
        // or clearing the listener later only changes the field.
        super.setOnRefreshListener { refreshListener?.onRefresh() }
    }

    /** The recycler view inside, found among the children. */
    protected open fun findRecyclerView(): RecyclerView? {
        for (i in 0 until childCount) {
            val c: View = getChildAt(i)
            if (c is RecyclerView) return c
        }
        return null
    }

    private fun loadMoreAdapter(): BaseQuickAdapter<*, *>? {
        val adapter = findRecyclerView()?.adapter
        // Only an adapter that is both a BaseQuickAdapter and a LoadMoreModule counts; any other
        // adapter, or none, gives null, which turns the load-more calls below into no-ops.
        return if (adapter is BaseQuickAdapter<*, *> && adapter is LoadMoreModule) adapter else null
    }

    override fun setOnRefreshListener(listener: AMRefreshLayout.OnRefreshListenerAM?) {
        refreshListener = listener
    }

    override fun setOnLoadMoreListener(listener: AMLoadMoreLayout.OnLoadMoreListenerAM?) {
        loadMoreListener = listener
        // With no load-more adapter yet, the listener is only stored and wiredAdapter is left
        // unchanged; onLayout wires it once an adapter appears.
        val adapter = loadMoreAdapter() ?: return
        wiredAdapter = adapter
        val module = adapter.loadMoreModule
        if (listener == null) {
            module.setOnLoadMoreListener(null)
            module.isEnableLoadMore = false
        } else {
            module.setOnLoadMoreListener { listener.onLoadMore() }
            module.isEnableLoadMore = true
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val listener = loadMoreListener ?: return
        val adapter = loadMoreAdapter() ?: return
        // The check is by identity, so a new adapter instance set on the recycler view is wired
        // once, and later layouts skip the call because wiredAdapter now matches it.
        if (adapter !== wiredAdapter) setOnLoadMoreListener(listener)
    }

    override fun autoRefresh() {
        // The listener is called here directly, because setting isRefreshing from code does not
        // fire SwipeRefreshLayout's own refresh callback.
        isRefreshing = true
        refreshListener?.onRefresh()
    }

    override fun finishRefresh(success: Boolean) {
        isRefreshing = false
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        isRefreshing = false
        // hasMore false gives setNoMoreData(true), which ends load-more with loadMoreEnd(false).
        setNoMoreData(!hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        val module = loadMoreAdapter()?.loadMoreModule ?: return
        if (success) module.loadMoreComplete() else module.loadMoreFail()
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        val module = loadMoreAdapter()?.loadMoreModule ?: return
        // A failure wins over hasMore; (true, true) gives loadMoreComplete and (true, false) gives
        // loadMoreEnd(false).
        when {
            !success -> module.loadMoreFail()
            hasMore -> module.loadMoreComplete()
            else -> module.loadMoreEnd(false)
        }
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        val module = loadMoreAdapter()?.loadMoreModule ?: return
        if (noMoreData) module.loadMoreEnd(false) else module.loadMoreComplete()
    }
}
