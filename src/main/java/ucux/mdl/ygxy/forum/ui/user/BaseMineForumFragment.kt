/*
 * Base screen for a user's own forum lists: a pull-to-refresh list with an empty view, a back
 * button and a title, where subclasses supply the presenter, texts, long-press menu and the action
 * for a tapped item. Refresh and load-more call the presenter, whose subscribers call back into
 * the render methods here, and those update the adapter and the empty view. A long press opens an
 * action sheet; picking an entry asks the presenter to remove that item, and
 * renderDataRemoveSuccess later drops its row.
 */
package ucux.mdl.ygxy.forum.ui.user

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.arch.content.AlertBuilder
import ucux.core.friendlyMessage
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.mine.UserCenter

abstract class BaseMineForumFragment : RefreshWithEmptyFragment(), MineForumView {

    /**
     * Built on first access, which comes from initRecyclerView; it reads showAdapterItemDesc from
     * the subclass at that moment and throws through context!! if the fragment has no context.
     */
    private val mAdapter by lazy {
        UserForumAdapter(context!!, showAdapterItemDesc).apply {
            setOnItemLongClick { view -> onItemLongClick(view) }
            setOnItemClick { view -> onItemClick(view) }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.common_refresh_layout_appbar_right_text, container, false)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { onViewClick(it) }
        // The title view is optional here, so a layout without navTitle simply shows no title.
        view.findViewById<TextView?>(ucux.bl.R.id.navTitle)?.let {
            it.text = navTitle
        };
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load as soon as the view exists instead of waiting for a pull.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({
            // Each request's subscription is handed to subsDelegate so it is kept with the
            // fragment's other subscriptions.
            val sub = mPresenter.onRefresh()
            subsDelegate.addSubscription(sub)
        }, {
            val sub = mPresenter.onLoadMore()
            subsDelegate.addSubscription(sub)
        })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {
            setBackgroundColor(Ygxy.grayPanelColor)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDecorationLinearColor(UserCenter.questionItemPadding, 0, hasHeaderLine = true))
            adapter = mAdapter
        }
    }

    /**
     * Always reports the long press as handled, also when there is no context or building the
     * sheet fails; failures go to the shared UI exception handler.
     */
    fun onItemLongClick(v: View): Boolean {
        return context?.let { ctx ->
            runCatching {
                // Only the item's vmId is passed to remove; the row is looked up again on success.
                val position = recyclerView.getChildAdapterPosition(v)
                val itemData = mAdapter.getItem(position)
                // The picked index is ignored, so every entry of longClickMenu leads to removing
                // the item.
                AlertBuilder.buildActionSheet(context!!, childFragmentManager, *longClickMenu) { sheet, _ ->
                    context?.let { sheetCtx ->
                        runCatching {
                            sheet?.dismiss()
                            mPresenter.remove(itemData.vmId)
                        }.onFailure { AMCore.exceptionHandlerAM.handleUIException(sheetCtx, it) }
                    }
                }.show()
            }.onFailure { AMCore.exceptionHandlerAM.handleUIException(ctx, it) }
            return true
        } ?: true
    }

    private fun onItemClick(v: View) {
        // Maps the tapped row view to its adapter position and hands that item to the subclass.
        recyclerView.getChildAdapterPosition(v).let {
            return onItemClick(mAdapter.getItem(it))
        }
    }

    protected abstract fun onItemClick(data: ForumVM)

    private fun onViewClick(v: View) {
        context?.let { ctx ->
            runCatching {
                // Only navBack is handled, and it closes the whole hosting activity; other ids do
                // nothing.
                when (v.id) {
                    ucux.bl.R.id.navBack -> {
                        activity?.finish()
                    }
                    else -> Unit
                }
            }.onFailure {
                AMCore.exceptionHandlerAM.handleUIException(ctx, it)
            }
        }
    }

    override fun renderRefreshResult(results: List<ForumVM>?) {
        // A refresh replaces the whole list, and the empty view then follows the adapter's new
        // contents.
        mAdapter.replaceAll(results)
        refreshEmptyViewState()
    }

    /**
     * The row is looked up by id, since a refresh or load more may have moved it since the long press.
     */
    override fun renderDataRemoveSuccess(id: Long) {
        val position = mAdapter.getDataList().indexOfFirst { it.vmId == id }
        if (position >= 0)
            mAdapter.removeAndNotify(position)
    }

    override fun renderRefreshError(e: Throwable?) {
        // On a failed refresh the rows already shown stay; only an empty list switches to the
        // error text with the friendly message.
        if (mAdapter.isEmpty())
            showEmptyView("获取数据失败，请下拉重试。\n${e.friendlyMessage}")
    }

    override fun renderLoadError(e: Throwable?) {
        // Load-more errors leave the list as it is and only report the error.
        showRequestError(e)
    }

    override fun renderLoadResult(results: List<ForumVM>?) {
        // Null or empty pages add nothing; whether more pages exist reaches the refresh layout
        // through finishLoadMore in the presenter.
        if (!results.isNullOrEmpty())
            mAdapter.addAll(results)
    }

    private fun refreshEmptyViewState() {
        return if (mAdapter.isEmpty()) showEmptyView(emptyTip)
        else hideEmptyView()
    }

    /**
     * Used for every refresh, load-more and removal request this fragment starts.
     */
    protected abstract val mPresenter: MineForumPresenter

    protected abstract val emptyTip: String

    protected abstract val longClickMenu: Array<String>

    protected abstract val navTitle: String

    protected abstract val showAdapterItemDesc: Boolean
}
