/*
 * Gives a fragment a shared pull-to-refresh list screen, driven by a view model of type VM. In
 * onCreate the view model is obtained and its refreshPlugin observed; each action that arrives is
 * run against this fragment. That is how the view model's finishRefresh and finishLoadMore calls
 * reach the SmartRefreshLayout. initViews binds the inflated views and then hands them to the two
 * abstract setup hooks. The helper methods let subclasses choose refresh only, refresh plus load
 * more, or neither.
 */
package ucux.core.ui.base

import andme.core.AMCore
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.android.pig.mvvm.PigViewModel
import halo.android.pig.ui.refresh.PigRefresh
import java.lang.reflect.ParameterizedType
import ucux.core.R

/**
 * 刷新
 *
 */
abstract class BaseRefreshFragment<VM : BaseRefreshViewModel> : BaseFragment(), PigRefresh {

    /**
     * Assigned in onCreate through initViewModel, so any use before onCreate throws for an
     * uninitialized lateinit.
     */
    protected open lateinit var viewModel: VM

    /**
     * Null when the inflated layout has no TextView under empty_view, in which case the empty-view
     * helpers do nothing.
     */
    protected var emptyTextView: TextView? = null
    protected lateinit var refreshLayout: SmartRefreshLayout
        private set
    protected lateinit var recyclerView: RecyclerView
        private set


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh_empty, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        emptyTextView = view.findViewById<View>(R.id.empty_view) as? TextView
        recyclerView = view.findViewById<View>(R.id.shareRecyclerView) as RecyclerView
        refreshLayout = view.findViewById<View>(R.id.shareRefreshLayout) as SmartRefreshLayout
        // Both hooks run only after all three views are bound, so they may touch any of them.
        initRefreshLayout(refreshLayout)
        initRecyclerView(recyclerView)
    }

    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    protected abstract fun initRefreshLayout(refreshLayout: RefreshLayout)

    /**
     * Makes the list INVISIBLE rather than GONE, so it keeps its layout space behind the message.
     */
    fun showEmptyView(empty: String) {
        emptyTextView?.apply {
            visibility = View.VISIBLE
            text = empty
            recyclerView.visibility = View.INVISIBLE
        }
    }

    fun hideEmptyView() {
        emptyTextView?.apply {
            visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Reports false whenever the layout supplied no empty TextView.
     */
    fun isEmptyViewShowing() =
            (emptyTextView != null && emptyTextView?.visibility == View.VISIBLE)

    fun initUnableRefreshAndLoadMore() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
    }

    fun initOnlyRefresh(onRefresh: (RefreshLayout) -> Unit) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener { onRefresh(it) }
    }

    /**
     * Sets listeners and load-more behaviour but leaves the enable flags as they already are,
     * unlike the other two init helpers.
     */
    fun initRefreshAndLoadMore(onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit) {
        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        refreshLayout.setEnableAutoLoadMore(true)
    }

    /**
     * 调用自动刷新
     */
    fun startRefresh(delay: Int = 50): Boolean = refreshLayout.autoRefresh(delay)

    override fun finishRefresh(success: Boolean) {
        refreshLayout.finishRefresh(success)
    }

    /**
     * For example, hasMore = false calls setNoMoreData(true), which puts the footer into its
     * no-more-data state after the refresh ends.
     */
    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        finishRefresh(success)
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshLayout.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshLayout.finishLoadMore(success)
        refreshLayout.setNoMoreData(!hasMore)
    }

    fun setHasMoreData(hasMore: Boolean) {
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onDestroy() {
        // Both branches remove the same observers; only the debug branch also prints the stack
        // trace.
        if (AMCore.isDebuggable()) {
            try {
                // Throws if viewModel was never assigned, and the catch below absorbs that.
                lifecycle.removeObserver(viewModel)
                viewModel.refreshPlugin.removeObserver(refreshObserver)
            } catch (e: Throwable) {
                e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        } else {
            try {
                lifecycle.removeObserver(viewModel)
                viewModel.refreshPlugin.removeObserver(refreshObserver)
            } catch (ignore: Throwable) {
                AMCore.getExceptionHandlerAM().handleCatchException(ignore)
            }
        }
        super.onDestroy()
    }

    private fun initViewModel() {
        viewModel = obtainViewModel(getViewModelClass())
        registerViewModelEvent()
    }

    /**
     * 实现此方法以获取到[VM]的[Class]。
     */
    protected open fun getViewModelClass(): Class<VM> {
        // Reads the first type argument of the direct superclass only, e.g. class A :
        // BaseRefreshFragment<AVM>() yields AVM, while a deeper subclass falls back to
        // PigViewModel unless it overrides this.
        val superClass = javaClass.genericSuperclass
        return if (superClass is ParameterizedType) {
            superClass.actualTypeArguments[0] as Class<VM>
        } else {
            PigViewModel::class.java as Class<VM>
        }
    }

    /**
     * 在这个方法里注册[PigViewModel]相关事件。
     */
    @CallSuper
    protected open fun registerViewModelEvent() {
        // Removing first keeps a repeat call from registering the same observer twice.
        lifecycle.removeObserver(viewModel)
        lifecycle.addObserver(viewModel)

        viewModel.refreshPlugin.removeObserver(refreshObserver)
        // Bound to this fragment's lifecycle, so actions only run while the fragment is active.
        viewModel.refreshPlugin.observe(this, refreshObserver)
    }

    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    private val refreshObserver = Observer<((PigRefresh) -> Unit)?> { it?.invoke(this@BaseRefreshFragment) }
}
