/*
 * Wraps a list layout that holds an action button, a SmartRefreshLayout and a RecyclerView. It
 * finds the three views once, when the object is built, and passes refresh and load-more setup and
 * completion calls to a RefreshLayoutMgr built on the same refresh layout. The secondary
 * constructor inflates that layout through the companion factory, either as a standalone full-size
 * view or sized for a given parent. The setup methods return this, so calls can be chained.
 */
package ucux.mdl.common.widget.refresh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.mdl.common.R

class RefreshListActionButtonMgr(val ctx: Context, val contentView: View) : RefreshLoadMoreView {

    /**
     * contentView must contain all three ids with matching view types; because the casts are
     * non-null, a missing id or a different type makes construction throw.
     */
    val actionButton: TextView = contentView.findViewById<View>(R.id.actionBtn) as TextView
    val refreshLayout: SmartRefreshLayout = contentView.findViewById<View>(R.id.shareRefreshLayout) as SmartRefreshLayout
    val recyclerView: RecyclerView = contentView.findViewById<View>(R.id.shareRecyclerView) as RecyclerView
    /**
     * Declared after refreshLayout on purpose: Kotlin runs property initializers in order, so
     * moving this line up would pass a not-yet-assigned layout.
     */
    var refreshLayoutMgr = RefreshLayoutMgr(refreshLayout)


    /**
     * The parent is only used to size the view; the view is not attached, so the caller still has
     * to add contentView.
     */
    constructor(ctx: Context, parent: ViewGroup? = null) :
            this(ctx, createContentView(ctx, parent))


    fun setActionButton(text: String, onClick: (View) -> Unit): RefreshListActionButtonMgr {

        actionButton.text = text
        actionButton.setOnClickListener(onClick)

        return this
    }


    fun initOnlyRefresh(onRefresh: (RefreshLayout) -> Unit): RefreshListActionButtonMgr {
        refreshLayoutMgr.initOnlyRefresh(onRefresh)
        return this
    }

    fun initRefreshAndLoadMore(onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit): RefreshListActionButtonMgr {
        refreshLayoutMgr.initRefreshAndLoadMore(onRefresh, onLoadMore)
        return this
    }


    /**
     * 开始首次加载
     */
    fun startRefresh(delayed: Int = 50) {
        // Triggers the library's automatic refresh after the given delay in milliseconds, 50 by
        // default. It calls the layout directly rather than going through refreshLayoutMgr.
        refreshLayout.autoRefresh(delayed)
    }


    /**
     * 完成加载刷新
     */
    override fun finishRefresh(success: Boolean) {
        refreshLayoutMgr.finishRefresh(success)
    }


    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshLayoutMgr.finishRefresh(success, hasMore)
    }


    // 设置数据加载结束
    override fun finishLoadMore(success: Boolean) {
        refreshLayoutMgr.finishLoadMore(success)
    }

    // 设置数据加载结束
    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshLayoutMgr.finishLoadMore(success, hasMore)
    }


    private companion object Factory {
        /**
         * 根据传递的ctx创建 view, 用户查找控件
         * 分为两种
         * 1. ctx(activity) 的显示方式 为单列表视图显示 故 parent 为 null
         * 2. ctx 的显示方式为在其他视图上进行附加 故 parent 为不为 null
         */
        fun createContentView(ctx: Context, parent: ViewGroup? = null): View {

            // With no parent, inflating without a root gives the view no layout params, so
            // MATCH_PARENT in both directions is set by hand. With a parent, the parent's
            // LayoutParams are generated from the XML, and attachToRoot is false so the caller
            // adds the view.
            return if (parent == null) {
                val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                inflater.inflate(R.layout.share_layout_list_actionbtn, null).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            } else {
                val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                inflater.inflate(R.layout.share_layout_list_actionbtn, parent, false)
            }
        }

    }

}
