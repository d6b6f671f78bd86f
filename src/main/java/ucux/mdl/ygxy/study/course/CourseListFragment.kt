/*
 * Shows a paged list of courses filtered by chips held in a collapsible app bar. The presenter
 * sends filter groups to renderFilters, which builds one FlowLayout row of chips per group;
 * tapping a chip makes it the only selected one in its row and restarts the refresh. Refresh and
 * load-more both pass the selected filters from every group to the presenter and register the
 * returned subscriptions with subsDelegate. Only the latest refresh subscription is kept, so it
 * can be cancelled. Results and errors come back through the CourseListView render methods, which
 * replace or append adapter items.
 */
package ucux.mdl.ygxy.study.course

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import rx.Subscription
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseFilter

/**
 * 全部课程
 */

class CourseListFragment : RefreshWithEmptyFragment(), CourseListView {
    /**
     * Built on first access and bound to this fragment as its view.
     */
    private val mPresenter: CourseListPresenter by lazy {
        CourseListPresenter(this)
    }
    private var mFilterBtn: View? = null
    private var mFilterLayout: ViewGroup? = null
    /**
     * Keyed by an Int group; each list becomes one row of chips. CourseFilter.isSelected holds the
     * selection state, and fetchSelectedFilters reads it from here.
     */
    private var mGroupedFilters: Map<Int, List<CourseFilter>>? = null
    private lateinit var mAdapter: CourseAdapter
    /**
     * Holds the most recent refresh subscription so onFilterChanged can unsubscribe it before
     * starting a new one.
     */
    private var mLastRefreshTask: Subscription? = null
    private lateinit var mDivider: View
    private lateinit var mAppBarLayout: AppBarLayout
    /**
     * The last offset the listener reported, used to skip repeated callbacks that carry the same
     * offset.
     */
    private var previousVerticalOffset: Int = 0
    private var isExpand: Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_full_list_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        view.findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener { onViewClick(it) }

        // The navMore button serves as the filter toggle; it stays hidden until renderFilters
        // receives a non-empty map.
        val filterBtn = view.findViewById(ucux.bl.R.id.navMore) as ImageView?
        if (filterBtn != null) {
            filterBtn.setOnClickListener { onViewClick(it) }
            filterBtn.visibility = View.GONE
            filterBtn.setImageResource(ucux.bl.R.drawable.ic_filter_light_gray)
        }
        mFilterBtn = filterBtn

        mDivider = view.findViewById(R.id.appBarLayoutDivider)
        mFilterLayout = view.findViewById(R.id.filterLayout) as ViewGroup?

        mAppBarLayout = view.findViewById(com.ucuxin.ucuxin.R.id.appBarLayout) as AppBarLayout
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                val absOffset = Math.abs(i)
                // Once the bar is fully scrolled off and the offset has changed since the last
                // callback, the bar is hidden and marked collapsed. For example, an offset of -200
                // with a totalScrollRange of 200 meets this test. The next navMore tap makes the
                // bar visible again before expanding it.
                if (absOffset >= appBarLayout.totalScrollRange && this@CourseListFragment.previousVerticalOffset != i) {
                    this@CourseListFragment.isExpand = false
                    appBarLayout.visibility = View.GONE
                }
                this@CourseListFragment.previousVerticalOffset = i
                Log.d("addOnOffsetChangedListener", i.toString() + "")
            }
        })
        // Starts collapsed and gone, whatever the layout's default is.
        isExpand = false
        mAppBarLayout.visibility = View.GONE
        mAppBarLayout.setExpanded(false)

        (view.findViewById(ucux.bl.R.id.navTitle) as TextView).text = "全部课程"
        startRefresh(50)
    }

    private fun onViewClick(v: View) {
        val context = context ?: return
        try {
            when (v.id) {
                ucux.bl.R.id.navBack -> activity?.finish()
                ucux.bl.R.id.navMore -> {
                    // Sets visibility only when expanding; on collapse the offset listener hides
                    // the bar once it has fully scrolled off.
                    isExpand = !isExpand
                    if (isExpand) {
                        mAppBarLayout.visibility = View.VISIBLE
                    }
                    mAppBarLayout.setExpanded(isExpand, true)
                }
            }
        } catch (e: Throwable) {
            // Exceptions from click handling go to the shared UI exception handler.
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }

    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        super.initRefreshAndLoadMore(
                {
                    // Keeps a reference so a filter change during the refresh can cancel it;
                    // load-more subscriptions are only registered, not kept.
                    mLastRefreshTask = mPresenter.onRefresh(fetchSelectedFilters())
                    subsDelegate.addSubscription(mLastRefreshTask!!)
                }
        ) {
            val sub = mPresenter.onLoadMore(fetchSelectedFilters())
            subsDelegate.addSubscription(sub)
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, Ygxy.dividerColor))
        mAdapter = CourseAdapter(recyclerView.context, recyclerView)
        recyclerView.adapter = mAdapter
    }

    private fun bindFilterLayoutValue() {
        // Rebuilds from scratch on every call, so old chips and their listeners are discarded.
        mFilterLayout?.removeAllViews()
        val inflater = (context!!
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)!!

        val ctx = context!!

        mGroupedFilters?.forEach {
            val filters = it.value

            // One listener per group, shared by every chip in the row. Its exclusive selection
            // depends on each chip's parent being this row.
            val onFilterItemClickListener = newFilterItemClickListener()
            val filterItems = FlowLayout(ctx)
            val listLayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            filterItems.layoutParams = listLayoutParams
            //只添加文字
            filterItems.setTag(ucux.bl.R.id.tag_data, onFilterItemClickListener)

            filters.forEach {
                val item = inflater.inflate(R.layout.ygxy_course_filter_item_text, filterItems, false)
                filterItems.addView(item)

                val checkText = item.findViewById(R.id.checkText) as CheckedTextView
                checkText.text = it.FilterName
                checkText.isChecked = it.isSelected
                // The tagged CourseFilter is the same object held in mGroupedFilters. The click
                // listener's changes to isSelected are therefore what fetchSelectedFilters later
                // reads.
                checkText.setTag(ucux.bl.R.id.tag_data, it)

                checkText.setOnClickListener(onFilterItemClickListener)
            }

            mFilterLayout?.addView(filterItems)
        }

        // Leaves the bar collapsed after a rebuild, with isExpand in step.
        mAppBarLayout.setExpanded(false)
        isExpand = false
    }

    private val TAG = "COURSE_FILTER"
    private fun newFilterItemClickListener(): View.OnClickListener {
        return View.OnClickListener {
            val context = context
            if (context != null) {
                try {
                    val clickedFilter = it.getTag(ucux.bl.R.id.tag_data) as CourseFilter
                    // Tapping an already selected chip does nothing, so a row can't be cleared
                    // back to no selection.
                    if (!clickedFilter.isSelected) {
                        val parent = it.getParent() as ViewGroup
                        //排斥性逻辑
                        var count = parent.getChildCount()
                        // Clears both the model flag and the checked state of every chip in the
                        // row, then selects the tapped one. For example, with A selected, tapping
                        // B clears A and B, then sets B. Each child must carry a CourseFilter tag,
                        // or the cast throws and the catch below handles it.
                        for (i in 0 until count) {
                            val child = parent.getChildAt(i)
                            val prevSelectedFilter = child.getTag(ucux.bl.R.id.tag_data) as CourseFilter
                            prevSelectedFilter.isSelected = false
                            (child as? Checkable)?.isChecked = false
                            Log.d(TAG, "将元素'" + prevSelectedFilter.FilterName + "'设置为未选中状态")
                        }
                        //设置当前值的选中状态
                        clickedFilter.isSelected = true
                        (it as? Checkable)?.isChecked = true
                        Log.d(TAG, "将元素'" + clickedFilter.FilterName + "'设置为选中状态")
                        onFilterChanged()
                    } else {
                        Log.d(TAG, "当前item已选，忽略")
                    }
                } catch (e: Throwable) {
                    AMCore.getExceptionHandlerAM().handleUIException(context, e)
                }

            }
        }
    }

    private fun onFilterChanged() {
        // If a refresh is already running, it is cancelled and reissued at once with the new
        // filters. Otherwise pull-to-refresh is started, and if startRefresh returns false it is
        // retried once after 500 ms.
        if (refreshLayout.isRefreshing) {
            mLastRefreshTask?.unsubscribe()
            mLastRefreshTask = null

            val selectedFilters = fetchSelectedFilters()

            mLastRefreshTask = mPresenter.onRefresh(selectedFilters)
            subsDelegate.addSubscription(mLastRefreshTask!!)
            Log.d(TAG, "正在刷新，直接请求")

        } else {
            Log.d(TAG, "没有在刷新直接触发下拉刷新")
            if (!startRefresh(0)) {
                refreshLayout.postDelayed({ startRefresh(0) }, 500)
            }
        }
    }

    private fun fetchSelectedFilters(): List<CourseFilter>? {
        // Collects the selected filters from every group in map iteration order. For example,
        // {1:[A*,B], 2:[C,D*]} gives [A, D]. Returns null before any filters have arrived.
        return mGroupedFilters?.flatMap { it.value.filter { it.isSelected } }
    }

    override fun renderFilters(groupedFilters: Map<Int, List<CourseFilter>>?) {
        this.mGroupedFilters = groupedFilters
        // The filter button is shown only when there is at least one group.
        mFilterBtn?.visibility = if (groupedFilters == null || groupedFilters.isEmpty()) View.GONE else View.VISIBLE

        bindFilterLayoutValue()
    }

    override fun renderRefreshResult(results: List<Course>) {
        // A refresh replaces every item; the empty view appears when the result leaves the adapter
        // empty.
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) {
            showEmptyView("无相关课程相信")
        }
    }

    override fun renderRefreshError(e: Throwable?) {
        // The error shows as empty-view text only when nothing is listed. Otherwise the existing
        // items stay and the message is shown on top.
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试。\n" + e.getFriendlyMessage())
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    override fun renderLoadResult(results: List<Course>) {
        // Load-more appends to the current items rather than replacing them.
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

}
