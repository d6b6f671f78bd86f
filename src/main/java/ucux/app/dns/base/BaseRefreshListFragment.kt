/*
 * Gives list screens pull-to-refresh and load-more by inflating a layout that holds a
 * SmartRefreshLayout and a RecyclerView, binding both in initViews and forwarding the two gestures
 * to the abstract onRefresh and onLoadmore. Subclasses load their data there and must then call
 * finishRefresh or finishLoadMore to stop the matching indicator. Both view fields are set only
 * once initViews runs, so code that may run earlier has to check that they exist.
 */
package ucux.app.dns.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.frame.activity.base.impl.UxFragment

abstract class BaseRefreshListFragment<T>: UxFragment(), RefreshLoadView<T> {

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

     override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         return inflater.inflate(R.layout.fragment_smart_refresh_list, container, false)
     }

     override fun initViews(view: View, savedInstanceState: Bundle?) {
         refreshLayout = view.findViewById(R.id.refreshLayout)
         recyclerView = view.findViewById(R.id.refreshRecycler)

         refreshLayout.setOnRefreshListener { refreshlayout: RefreshLayout ->
             onRefresh(refreshlayout)
         }
         refreshLayout.setOnLoadMoreListener { refreshlayout: RefreshLayout ->
             onLoadmore(refreshlayout)
         }

         // Load-more stays off while the list does not fill the screen, and the footer stays under
         // the last item after loading has finished.
         refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
         refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
     }

    abstract fun onRefresh(refreshlayout: RefreshLayout)

    abstract fun onLoadmore(refreshlayout: RefreshLayout)

    /**
     * Starts a refresh as if the user had pulled, after delay milliseconds; before initViews it
     * does nothing instead of throwing.
     */
    public fun invokeRefresh(delay: Int = 0) {
        if (::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh(delay)
        }
    }

    /**
     * Unlike invokeRefresh, this has no isInitialized check, so calling it before initViews
     * throws.
     */
    override fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    /**
     * Needs an attached fragment, since context!! throws otherwise; refreshLayout only supplies
     * layout params, so the caller must attach the returned view itself.
     */
    protected fun inflateEmptyView(): View {
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // 创建一个空界面
        val emptyView = layoutInflater.inflate(R.layout.share_view_empty_view_text, refreshLayout, false)
        emptyView.visibility = View.VISIBLE
        val tvMsg = emptyView.findViewById<TextView>(R.id.empty_view)
        tvMsg.text = "暂无信息..."
        return emptyView
    }
}
