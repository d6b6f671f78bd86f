/*
 * Provides a base screen for a list with pull-to-refresh and load-more. onCreate sets a fixed
 * layout, binds the nav bar, refresh layout and recycler, and routes the layout's refresh and
 * load-more gestures to the abstract onRefresh and onLoadmore. A subclass ends each cycle through
 * finishRefresh or finishLoadMore, and invokeRefresh starts a refresh from code.
 */
package ucux.app.dns.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.frame.activity.base.BaseActivityWithSkin

abstract class BaseRefreshListActivity<T> : BaseActivityWithSkin(), RefreshLoadView<T> {

    lateinit var navBack: TextView
    lateinit var navTitle: TextView
    /**
     * lateinit, so reading it before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_refresh_list)
        applyThemeColorStatusBar()
        navBack = findViewById(ucux.bl.R.id.navBack)
        navBack.setOnClickListener { onNavBackClick(it) }
        navTitle = findViewById(ucux.bl.R.id.navTitle)
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.refreshRecycler)
        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadMoreListener { onLoadmore(it) }
        // Load-more fires only once the list overflows the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
    }

    /**
     * Looks up navMore on each call, so call it only after onCreate has set the content view.
     */
    protected fun setNavMoreImageButton(res: Int = R.drawable.ic_more, click: (View) -> Unit) {
        val button = findViewById<ImageButton>(R.id.navMore)
        button.setImageResource(res)
        button.setOnClickListener { click.invoke(it) }
    }

    protected open fun onNavBackClick(v: View) {
        onBackPressed()
    }

    abstract fun onRefresh(refreshlayout: RefreshLayout)

    abstract fun onLoadmore(refreshlayout: RefreshLayout)

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }


    /**
     * delay is passed straight to autoRefresh; 0 starts the refresh at once and fires onRefresh.
     */
    fun invokeRefresh(delay: Int = 0) {
        refreshLayout.autoRefresh(delay)
    }

    override fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    protected fun inflateEmptyView(): View {
        val inflater = LayoutInflater.from(this@BaseRefreshListActivity)
        // refreshLayout supplies layout params but the view is not attached, so the caller decides
        // where to place it.
        val view: View = inflater.inflate(R.layout.share_view_empty_view_text, refreshLayout, false)
        view.visibility = View.VISIBLE
        val v_message = view.findViewById<TextView>(R.id.empty_view)
        v_message.text = "暂无信息..."
        return view
    }
}
