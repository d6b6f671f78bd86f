/*
 * Course search screen built on the shared search fragment. A search action trims the text, stores
 * it in the presenter and starts a refresh. The refresh and load-more callbacks hand the
 * presenter's subscriptions to subsDelegate so they live with the fragment. Results come back
 * through the CourseView render methods, which replace or append adapter items and switch between
 * the list, an empty view and an error message. A key passed through newIntent fills the search
 * box once the views are built.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import andme.core.widget.recycler.ItemDecorationLinearColor
import com.scwang.smartrefresh.layout.api.RefreshLayout
import ucux.core.getFriendlyMessage
import ucux.frame.activity.FragmentContainerActivity
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.search.ShareSearchFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course

/**
 * 课程搜索：searches courses by text; a key handed in is searched at once.
 */
class CourseSearchFragment : ShareSearchFragment(), CourseView {

    private val mPresenter: CourseSearchPresenter by lazy { CourseSearchPresenter(this) }
    private lateinit var mAdapter: CourseAdapter

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        val key = arguments?.getString(EXTRA_KEY)
        if (!key.isNullOrBlank()) {
            shareSearchEdit.setText(key)
            invokeSearchAction(key)
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, Ygxy.dividerColor))
        mAdapter = CourseAdapter(recyclerView.context, recyclerView)
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({
            // A pull-down before any search has run ends the refresh as failed instead of querying
            // with empty text.
            if (mPresenter.currentSearchText.isEmpty()) finishRefresh(false)
            else subsDelegate.addSubscription(mPresenter.onRefresh())
        }) {
            subsDelegate.addSubscription(mPresenter.onLoadMore())
        }
    }

    override fun invokeSearchAction(content: String) {
        val text = content.trim()
        // Whitespace-only input is rejected with a toast. The stored text is trimmed, e.g. "  math
        // " searches for "math".
        if (text.isEmpty()) {
            AppUtil.showToast(context, "请输入搜索内容")
            return
        }
        mPresenter.currentSearchText = text
        startRefresh(50)
    }

    override fun renderRefreshResult(results: List<Course>) {
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) showEmptyView("无相关课程") else hideEmptyView()
    }

    override fun renderLoadResult(results: List<Course>) {
        mAdapter.addAll(results)
    }

    override fun renderRefreshError(e: Throwable?) {
        // The error goes into the empty view only while no results are shown. With results on
        // screen, a message is shown and the list is kept.
        if (mAdapter.isEmpty()) showEmptyView("加载数据失败，下拉刷新重试。\n" + e?.getFriendlyMessage())
        else AppUtil.showExceptionMsg(context!!, e)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    companion object {
        private const val EXTRA_KEY = "extra_key"

        @JvmStatic
        fun newIntent(ctx: Context, key: String?): Intent =
                FragmentContainerActivity.newIntent(ctx, CourseSearchFragment::class.java,
                        Bundle().apply { putString(EXTRA_KEY, key) })
    }
}
