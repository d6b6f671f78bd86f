/*
 * Shows the user's studied courses in a list with pull-to-refresh and load-more, and lets the user
 * open or delete a course. Refresh and load-more requests go to the presenter, and the
 * subscriptions it returns are added to subsDelegate. The presenter reports back through the
 * renderRefreshResult and renderLoadResult overloads, which replace or append adapter rows and
 * switch the empty view. Deletion runs from a long press to an action sheet, then a confirmation
 * alert, then delUserLearns; on success the row is removed by CourseID. The fragment registers for
 * bus events in onCreate and unregisters in onDestroy, so the two subscriber methods only fire
 * between those calls.
 */
package ucux.mdl.ygxy.mine.study

import andme.core.AMCore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter

import org.simple.eventbus.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.arch.content.AlertBuilder
import ucux.core.app.CoreApp
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate1

class MineStudyCourseFragment : RefreshWithEmptyFragment(), MineStudyView {

    private val mPresenter by lazy { MineStudyPresenter(this@MineStudyCourseFragment) }

    private val mAdapter by lazy {
        // Lazy because the adapter needs context!!, so it must not be touched before the fragment
        // is attached.
        object : QuickRecycleAdapter<CourseRate1, MineStudyCourseVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineStudyCourseVH {
                val itemView = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.ygxy_mine_study_course_item, parent, false)
                return MineStudyCourseVH(itemView).apply {
                    // Listeners are set once per holder. The handlers look up the position when
                    // the row is clicked, so recycled rows still resolve to the right item.
                    itemView.setOnClickListener { onItemClick(it) }
                    itemView.setOnLongClickListener { onItemLongClick(it) }
                }
            }

            override fun onBindViewHolder(holder: MineStudyCourseVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ygxy.registerEvent(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({ subsDelegate.addSubscription(mPresenter.onRefresh()) }, { subsDelegate.addSubscription(mPresenter.onLoadMore()) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context);
            adapter = mAdapter
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        startRefresh(50)
    }

    /**
     * If the list is empty after a failed refresh, the retry hint is shown. If older rows are
     * still present they stay visible, and the error is shown as a message instead.
     */
    override fun renderRefreshResult(e: Throwable?) {
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试.")
        } else {
            hideEmptyView()
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    /**
     * Replaces every row, then shows the empty hint if the result left nothing to show.
     */
    override fun renderRefreshResult(results: MutableList<CourseRate1>?) {
        mAdapter.replaceAll(results)
        setEmptyViewState()
    }

    private fun setEmptyViewState() {
        if (mAdapter.isEmpty()) {
            showEmptyView("赶快去学习课程吧～(下拉可刷新)")
        } else {
            hideEmptyView()
        }
    }

    /**
     * A failed load-more never changes the empty view, and the rows already loaded stay in place.
     */
    override fun renderLoadResult(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    override fun renderLoadResult(results: MutableList<CourseRate1>?) {
        mAdapter.addAll(results)
    }

    /**
     * Scans for the first row whose CourseID equals id. A null id or no match leaves the list
     * unchanged. For example, rows with ids [5, 9, 12] and id 9 give index 1, so that row is
     * removed and the empty state is checked again.
     */
    @Subscriber(tag = "EVENT_DELETE_MINE_LEARN_COURSE")
    fun onCourseDeleteSuccessEvent(id: Long?) {
        val debuggable = AMCore.isDebuggable()
        try {
            var index = -1
            var courseId: Long
            for (i in mAdapter.getDataList().withIndex()) {
                courseId = i.value.CourseID
                if (id != null && courseId == id) {
                    index = i.index
                    break
                }
            }
            if (index >= 0) {
                mAdapter.removeAndNotify(index)
                setEmptyViewState()
            }
        } catch (e: Throwable) {
            // The stack trace is printed only in debug builds, but the exception is always passed
            // to the handler.
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e);
        }
    }

    /**
     * Any change event reloads the whole list instead of updating a single row.
     */
    @Subscriber(tag = "EVENT_MINE_LEARN_COURSE_CHANGED")
    fun onCourseChanged(id: Long?) {
        val debuggable = AMCore.isDebuggable()
        try {
            startRefresh(300)
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e);
        }
    }

    /**
     * Removes by id, not by the position captured at long-press time.
     */
    override fun renderCourseDelSuccess(id: Long, position: Int) {
        onCourseDeleteSuccessEvent(id)
    }

    internal fun onItemClick(v: View) {
        val ctx = context ?: return
        try {
            // The position is read from the clicked view at click time, so it follows the current
            // adapter order. Any failure, including an invalid position, goes to
            // handleUIException.
            val position = recyclerView.getChildAdapterPosition(v)
            val item = mAdapter.getItem(position)
            CoreApp.instance().funcDelegate.resolveUrl(context!!, item.Action);
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e);
        }
    }

    internal fun onItemLongClick(v: View): Boolean {
        // Returns true on every path, so the long press is always consumed.
        val ctx = context ?: return true
        try {
            val position = recyclerView.getChildAdapterPosition(v)
            val data = mAdapter.getItem(position)
            // Shows a one-option sheet. Choosing it closes the sheet and asks for confirmation,
            // passing along the item and position captured at the long press.
            AlertBuilder.buildActionSheet(context!!, childFragmentManager, *arrayOf("删除")) { sheet, _ ->
                sheet?.dismiss()
                alertDelete(data, position)
            }.show()
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e);
        }
        return true
    }

    internal fun alertDelete(data: CourseRate1, position: Int) {
        AlertBuilder.buildAlert(
                context!!,
                "确定删除该课程?",
                null,
                Pair("确定", { dialog: SweetAlertDialog ->
                    val ctx = context
                    // The context is checked again because the dialog can be confirmed after the
                    // fragment has detached. In that case nothing is sent.
                    if (ctx != null) {
                        try {
                            dialog.dismiss()
                            mPresenter.delUserLearns(data.CourseID, position)
                        } catch (e: Throwable) {
                            AMCore.getExceptionHandlerAM().handleUIException(ctx, e);
                        }
                    }
                }),
                alertType = AlertBuilder.WARNING_TYPE)
    }
}
