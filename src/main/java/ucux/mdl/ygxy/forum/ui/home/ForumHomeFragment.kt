/*
 * Shows a refreshable, paged list of forum posts for one module, read from the "EXTRA_MODULE"
 * argument. Pull-to-refresh and load-more hand their work to ForumHomePresenter, and the results
 * come back through the ForumHomeView render methods, which replace or append adapter rows and
 * then switch the empty view on or off. A click on an item opens its reply list, and a long click
 * lets the current user delete their own post through GtaApi. Event-bus subscribers, registered in
 * onCreate and removed in onDestroy, keep the list in step with posts added or deleted elsewhere.
 * mModule must be set before the lazy presenter is first read, because the presenter takes its
 * value when it is created.
 */
package ucux.mdl.ygxy.forum.ui.home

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

import halo.common.android.dip

import org.simple.eventbus.Subscriber

import ucux.arch.content.AlertBuilder
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

open class ForumHomeFragment : RefreshWithEmptyFragment(), ForumHomeView {

    /**
     * Built on first use with whatever mModule holds at that moment. The refresh callbacks that
     * first read it run only after onCreate has stored the module.
     */
    protected val mPresenter by lazy { ForumHomePresenter(this, mModule) }
    private val mAdapter by lazy {
        // context!! throws if this is first read while detached. In practice it is first built in
        // initRecyclerView, while the fragment is attached.
        ForumHomeAdapter(context!!, ::onItemViewClick, ::onItemViewLongClick)
    }

    /**
     * Holds 0 until onCreate sets it. It decides the title bar contents and whether added posts
     * are inserted in onForumAddEvent.
     */
    protected var mModule = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback applies only when arguments is null. A non-null bundle without the key
        // gives getInt's default of 0.
        mModule = arguments?.getInt("EXTRA_MODULE") ?: MdlForum.MODULE_RECOMMEND
        // Paired with unregisterEvent in onDestroy, so the @Subscriber methods below receive
        // events for the fragment's whole lifetime.
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(ucux.app.R.layout.common_refresh_layout_appbar_right_text, container, false)

    private fun resetAppBarTheme(view: View) {
        val ctx = view.context
        val primaryColor = ctx.resources.getColor(easy.R.color.white)
        // Like the module, these default to true only when arguments is null. A bundle missing the
        // key yields false.
        val showFakeStatusBar = arguments?.getBoolean("EXTRA_SHOW_FAKE_STATUS_BAR") ?: true
        val showTitleBar = arguments?.getBoolean("EXTRA_SHOW_TITLE_BAR") ?: true

        // Each view is looked up with ?.let, so a layout without that id is skipped instead of
        // crashing.
        view.findViewById<View>(ucux.app.R.id.fake_status_bar)?.let {
            if (showFakeStatusBar) {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(primaryColor)
            } else {
                it.visibility = View.GONE
            }
        }

        if (showTitleBar) {
            view.findViewById<View>(ucux.bl.R.id.navBar)?.let {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(primaryColor)
            }
            view.findViewById<TextView>(ucux.bl.R.id.navMore)?.let {
                it.setTextColor(it.resources.getColor(ucux.bl.R.color.skin_color_primary))
            }
            view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.let {
                it.setTextColor(it.resources.getColor(skin.def.R.color.black_text))
            }
            // When the title bar is shown, the back button is always hidden.
            view.findViewById<View>(ucux.bl.R.id.navBack)?.visibility = View.GONE

            // Only the recommend module gets the action button, which opens the compose screen
            // through onNavMoreClick. Every other module hides it and uses the other title.
            if (mModule == MdlForum.MODULE_RECOMMEND) {
                view.findViewById<TextView>(ucux.bl.R.id.navMore)?.let {
                    it.visibility = View.VISIBLE
                    it.setCompoundDrawablesWithIntrinsicBounds(it.resources.getDrawable(ucux.app.R.drawable.gta_forums_question),
                            null, null, null)
                    it.text = "提问"
                    it.setOnClickListener(::onNavMoreClick)
                }
                view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.text = "推荐"
            } else {
                view.findViewById<TextView>(ucux.bl.R.id.navMore)?.visibility = View.GONE
                view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.text = "行业报告"
            }
        } else {
            view.findViewById<View>(ucux.bl.R.id.navBar)?.let { it.visibility = View.GONE }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        resetAppBarTheme(view)
        refreshLayout.setBackgroundColor(Ygxy.grayPanelColor)
        // Starts the first load as soon as the views are ready, with no user pull needed.
        startRefresh(100)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Rows are separated by 12dp gaps in the same grey as the refresh background, so the gaps
        // blend into the panel.
        recyclerView.addItemDecoration(ItemDecorationLinearColor(
                recyclerView.context.dip(12),
                Ygxy.grayPanelColor,
                drawFirst = true))
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    private fun onNavMoreClick(view: View) {
        context?.let { context ->
            try {
                // requireContext cannot throw here because the surrounding context?.let already
                // confirmed the fragment is attached. Any launch error goes to the UI exception
                // handler.
                startActivity(MdlForum.newForumAddIntent(requireContext(), mModule))
            } catch (t: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, t)
            }
        }
    }

    private fun onItemViewClick(view: View) {
        context?.let { context ->
            try {
                // For a view that is no longer bound, getChildAdapterPosition returns
                // RecyclerView.NO_POSITION (-1). Any error thrown by getItem then lands in the
                // catch below.
                val index = recyclerView.getChildAdapterPosition(view)
                val forum = mAdapter.getItem(index)
                startActivity(ForumReplyListFragment.newIntent(requireContext(), forum.vmId))
            } catch (t: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, t)
            }

        }
    }

    private fun onItemViewLongClick(view: View): Boolean {
        context?.let { context ->
            try {
                val index = recyclerView.getChildAdapterPosition(view)
                val forum = mAdapter.getItem(index)

                // only the author may delete the post
                if (forum.vmUid == AppDataCache.instance().uid) {
                    // The sheet offers a single choice, so the listener ignores which. It checks
                    // context again because the sheet may answer after the fragment has detached.
                    AlertBuilder.buildActionSheet(ctx = context!!,
                            fm = childFragmentManager,
                            otherChoices = *arrayOf("删除"),
                            listener = { sheet, which ->
                                this@ForumHomeFragment.context?.let { ctx ->
                                    try {
                                        sheet?.dismiss()
                                        requestDeleteForum(forum)
                                    } catch (t: Throwable) {
                                        AMCore.exceptionHandlerAM.handleUIException(ctx, t)
                                    }
                                }
                            }).show()
                }
            } catch (t: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, t)
            }
        }
        // Always returns true, so the long press is consumed even when the user is not the author.
        return true
    }

    /**
     * On success the row is looked up by id and removed.
     */
    private fun requestDeleteForum(data: ForumVM) {
        addSubscription(GtaApi.delForumOrReply(data.vmId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onStart() {
                        super.onStart()
                        showRequestLoading("正在删除，请稍后...")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showRequestError(e)
                    }

                    override fun onNext(t: Any?) {
                        super.onNext(t)
                        hideRequestLoading()
                        // Rows are matched by id rather than by the tapped index, because a
                        // refresh during the request may have moved or replaced the row.
                        mAdapter.removeAll { it.vmId == data.vmId }
                    }
                }))
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The returned subscription is stored in subsDelegate, so the presenter's request is kept
        // together with the fragment's other subscriptions.
        subsDelegate.addSubscription(mPresenter.onRefresh())
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        subsDelegate.addSubscription(mPresenter.onLoadMore())
    }

    override fun renderRefreshResult(e: Throwable) {
        showRequestError(e)
    }

    override fun renderRefreshResult(results: List<ForumVM>?) {
        println("renderRefreshResult count=${results?.size ?: 0}")
        // Replaces the whole list, even when results is null or empty, and then updates the empty
        // view.
        mAdapter.replaceAll(results)
        refreshEmptyViewState()
    }

    override fun renderLoadResult(e: Throwable) {
        showRequestError(e)
    }

    override fun renderLoadResult(results: List<ForumVM>?) {
        println("renderLoadResult count=${results?.size ?: 0}")
        // An empty or null page leaves the existing rows untouched. Only the empty-view state is
        // rechecked.
        if (!results.isNullOrEmpty()) {
            mAdapter.addAll(results)
        }
        refreshEmptyViewState()
    }

    private fun refreshEmptyViewState() {
        // The empty message appears only when no rows remain, after a refresh, a load or a
        // deletion that emptied the list.
        if (mAdapter.itemCount <= 0) {
            showEmptyView("暂无数据")
        } else {
            hideEmptyView()
        }
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_FORUM")
    fun onForumDeleteEvent(id: Long?) {
        val debug = AMCore.isDebuggable()
        try {
            // Removes every row whose vmId equals id, so a post deleted on another screen also
            // disappears here. An id that matches nothing changes nothing.
            mAdapter.removeAll { it.vmId == id }
        } catch (t: Throwable) {
            if (debug) t.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(t)
        }
    }

    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onForumAddEvent(data: Forum) {
        val debug = AMCore.isDebuggable()
        try {
            // Only top-level posts (PID 0) of module 0 with Type 1 are inserted, and only when
            // this fragment's mModule is 0. Replies are ignored.
            if (mModule != MdlForum.MODULE_RECOMMEND || data.Module != MdlForum.MODULE_RECOMMEND || data.PID != 0L || data.Type != 1) return
            // The new post is placed at position 0 with an insert animation.
            mAdapter.addAndAnim(ForumVMShell(data), 0)
            // If the layout manager is not a LinearLayoutManager, the position falls back to 0,
            // which forces the scroll.
            val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            // Scrolls to the new top row only when the user is already near it. For example, with
            // first visible position 1 the list jumps to 0, but with position 5 the user's place
            // is kept.
            if (position < 2) recyclerView.scrollToPosition(0)
        } catch (t: Throwable) {
            if (debug) t.printStackTrace()
            AMCore.exceptionHandlerAM.handleCatchException(t)
        }
    }
}
