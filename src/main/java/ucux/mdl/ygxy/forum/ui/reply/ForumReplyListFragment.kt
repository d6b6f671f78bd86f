/*
 * Shows the replies under one forum question as a pull-to-refresh list, with the question itself
 * drawn as a header row above them. A presenter built from the "EXTRA_PRIMARY" argument loads
 * pages and reports back through the render methods. The header stays hidden until
 * renderParentForum supplies the question. Tapping a row opens reply detail. A long press by the
 * author of a reply or of the question offers deletion through a confirm dialog, which the
 * presenter's delete callbacks switch to loading, error or dismissed. An event-bus subscription,
 * registered in onCreate and released in onDestroy, inserts newly posted replies at the top.
 */
package ucux.mdl.ygxy.forum.ui.reply

import andme.core.AMCore
import andme.core.widget.recycler.ItemDecorationLinearColor

import quateria.frame.ui.AMContainerActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.HaloAdapterWrapper

import org.simple.eventbus.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.content.AlertBuilder
import ucux.arch.content.toError
import ucux.arch.content.toLoading
import ucux.arch.exception.UxException
import ucux.core.getFriendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

class ForumReplyListFragment : RefreshFragment(), ForumReplyListView {

    /**
     * Registering here and unregistering in onDestroy keeps onForumAddEvent subscribed for the
     * fragment's whole lifetime, not just while its view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ucux.app.R.layout.common_refresh_layout_appbar_right_text, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        view.findViewById<View>(ucux.app.R.id.fake_status_bar)?.run {
            setBackgroundResource(easy.R.color.white)
        }
        view.findViewById<View>(ucux.bl.R.id.navBar)?.run {
            setBackgroundResource(easy.R.color.white)
        }
        // The back button finishes the host activity. Any exception is passed to the UI exception
        // handler instead of propagating.
        view.findViewById<View>(ucux.bl.R.id.navBack)?.run {
            setOnClickListener {
                val ctx = this@ForumReplyListFragment.context ?: return@setOnClickListener
                ctx.runCatching {
                    activity?.finish()
                }.onFailure {
                    AMCore.getExceptionHandlerAM().handleUIException(ctx, it)
                }
            }
        }

        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        (refreshLayout as? View)?.run {
            setBackgroundColor(Ygxy.grayPanelColor)
        }
        // Both requests are added to subsDelegate so the fragment tracks them. Load-more passes
        // the smallest id currently held by mAdapter to the presenter.
        initRefreshAndLoadMore({ subsDelegate.addSubscription(mPresenter.onRefresh()) }, { subsDelegate.addSubscription(mPresenter.onLoadMore(mAdapter.getMinIdOfData())) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val ctx = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(Ygxy.itemPadding, Ygxy.grayPanelColor, showLastDivider = true))

        // The wrapper puts the header and the empty view around mAdapter. Wrapper positions
        // therefore include the header, which is why click handlers convert them with
        // getFixedChildAdapterPosition.
        mWrapperAdapter = HaloAdapterWrapper(mAdapter)

        val ownerView = recyclerView
        // The header's callback opens the add-forum screen in MODULE_RECOMMEND with whatever value
        // the header passes in.
        mWrapperHolder = ForumReplyHeaderVH(ctx, ownerView) {
            startActivity(MdlForum.newForumAddIntent(requireContext(), MdlForum.MODULE_RECOMMEND, it))
        }
        //头部在加载到提问数据后再显示
        mWrapperHolder.itemView.visibility = View.GONE
        mWrapperAdapter.addHeaderView(mWrapperHolder.itemView)

        // The empty view starts visible. Its text is filled in later by renderRefreshResult or
        // renderRefreshError.
        mEmptyView = layoutInflater.inflate(ucux.app.R.layout.share_view_empty_view_text, ownerView, false) as TextView
        mEmptyView.visibility = View.VISIBLE
        mWrapperAdapter.setEmptyView(mEmptyView)

        recyclerView.adapter = mWrapperAdapter
    }

    /**
     * Converts the clicked view to a position in mAdapter, excluding the header. When the header
     * holds a ForumVMShell, the full Forum is passed to the detail screen. Otherwise only the
     * header's id is passed. Every failure goes to the UI exception handler.
     */
    fun onItemClick(v: View) {
        context?.let { ctx ->
            runCatching {
                val position = mWrapperAdapter.getFixedChildAdapterPosition(recyclerView, v)
                val item = mAdapter.getItem(position)

                val forum = mWrapperHolder.mData?.run {
                    (this as? ForumVMShell)?.data
                }

                if (forum != null) {
                    val replyId = item.vmId
                    startActivity(ForumReplyDetailFragment.newIntent(context!!, forum, replyId))
                    return@runCatching
                }

                // With no header data yet, mData is null and forumId becomes 0L. The UxException
                // is then caught by onFailure and shown, so no detail screen opens.
                val forumId = mWrapperHolder.mData?.vmId ?: 0L
                if (forumId == 0L) {
                    throw UxException("数据错误，提问id错误（id=$forumId）")
                }
                val replyId = item.vmId
                startActivity(ForumReplyDetailFragment.newIntent(context!!, forumId, replyId))

            }.onFailure {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, it)
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed even when showActionSheet decides to show
     * nothing.
     */
    fun onItemLongClick(v: View): Boolean {
        context?.let { ctx ->
            runCatching {
                val position = mWrapperAdapter.getFixedChildAdapterPosition(recyclerView, v)
                showActionSheet(mAdapter.getItem(position))
            }.onFailure {
                AMCore.getExceptionHandlerAM().handleUIException(ctx, it)
            }
        }
        return true
    }

    /**
     * Only replies whose vmUid matches the logged-in uid get a sheet; other long presses are
     * ignored. The sheet has a single "delete" entry, so `which` is not checked and any selection
     * starts deletion.
     */
    private fun showActionSheet(data: ForumVM) {
        if (data.vmUid != AppDataCache.instance().uid) {
            return
        }
        val ctx = context!!
        AlertBuilder.buildActionSheet(ctx, childFragmentManager, *arrayOf("删除")) { sheet, which ->
            context?.let { sheetCtx ->
                runCatching {
                    sheet?.dismiss()
                    prepareDeleteReply(data)
                }.onFailure {
                    AMCore.getExceptionHandlerAM().handleUIException(sheetCtx, it)
                }
            }
        }.show()
    }

    /**
     * The confirm dialog passes itself to execDeleteReply, so the same dialog later shows the
     * loading or error state.
     */
    private fun prepareDeleteReply(data: ForumVM) {
        val ctx = context!!
        AlertBuilder.buildAlert(ctx, "确定删除该回答？",
            positive = "确定" to { dialog: SweetAlertDialog -> execDeleteReply(dialog, data) },
            cancelable = true)
    }

    /**
     * The presenter calls renderDelLoading, then either renderDeleteError or renderDeleteSuccess.
     * These map to loading, error and dismissed states on the one dialog.
     */
    private fun execDeleteReply(dialog: SweetAlertDialog, data: ForumVM) {
        mPresenter.delForumOrReply(data.vmId, object : ForumDeleteView {
            override fun renderDelLoading(id: Long) {
                dialog.toLoading("正在处理，请稍后...")
            }

            override fun renderDeleteError(id: Long, e: Throwable) {
                dialog.toError(e)
            }

            override fun renderDeleteSuccess(id: Long) {
                dialog.dismiss()
                // The row is looked up by id at removal time, since rows may have moved since the
                // long press.
                mAdapter.removeAll { it.vmId == data.vmId }
            }
        })
    }

    /**
     * Only posts of Type 2 in MODULE_RECOMMEND whose PID equals the header question's vmId are
     * inserted. Any other post, or one arriving before the header has data, is ignored.
     */
    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onForumAddEvent(data: Forum) {
        val isDebuggable = AMCore.isDebuggable()
        try {
            if (data.Module == MdlForum.MODULE_RECOMMEND && data.Type == 2) {
                val pid = data.PID
                if (mWrapperHolder.mData == null || pid != mWrapperHolder.mData!!.vmId) {
                    return
                }
                mAdapter.add(ForumVMShell(data), 0)
                // The first visible position counts the header row too. The list jumps to the top
                // only if position 0 or 1 is showing. For example, a firstVisible of 5 leaves the
                // scroll where the reader is.
                val firstVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                if (firstVisible < 2) {
                    recyclerView.scrollToPosition(0)
                }
            }
        } catch (e: Throwable) {
            // The stack trace is printed only in debuggable builds, but handleCatchException
            // receives every caught error.
            if (isDebuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    /**
     * Reveals the header once the question arrives. The delete long-press listener is attached
     * only when the current user authored the question.
     */
    override fun renderParentForum(data: ForumVM) {
        mWrapperHolder.itemView.run {
            visibility = View.VISIBLE
            if (data.vmUid == AppDataCache.instance().uid) {
                setOnLongClickListener {
                    val ctx = it.context
                    ctx.runCatching {
                        prepareDeleteSubject(data)
                    }.onFailure {
                        AMCore.getExceptionHandlerAM().handleUIException(ctx, it)
                    }
                    true
                }
            }

        }
        mWrapperHolder.bindData(data)
    }

    fun prepareDeleteSubject(data: ForumVM) {
        val ctx = context!!
        AlertBuilder.buildAlert(ctx, "确定删除该提问？",
            positive = "确定" to { dialog: SweetAlertDialog -> execDeleteSubject(dialog, data) },
            cancelable = true)
    }

    /**
     * Success finishes the host activity, because the replies have no question left to sit under.
     */
    private fun execDeleteSubject(dialog: SweetAlertDialog, data: ForumVM) {
        mPresenter.delForumOrReply(data.vmId, object : ForumDeleteView {
            override fun renderDelLoading(id: Long) {
                dialog.toLoading("正在处理，请稍后...")
            }

            override fun renderDeleteError(id: Long, e: Throwable) {
                dialog.toError(e)
            }

            override fun renderDeleteSuccess(id: Long) {
                dialog.dismiss()
                activity?.finish()
            }
        })
    }

    /**
     * With no rows, the error is written into the empty view along with its friendly message. With
     * rows already loaded, they stay on screen and the error goes to AppUtil.showExceptionMsg.
     */
    override fun renderRefreshError(e: Throwable?) {
        if (mAdapter.isEmpty()) {
            mEmptyView.text = "加载数据失败，下拉刷新重试。\n${e?.getFriendlyMessage()}"
        } else {
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    /**
     * The refresh result replaces all rows. The empty view's text is changed only when nothing
     * remains.
     */
    override fun renderRefreshResult(results: List<ForumVM>?) {
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) {
            mEmptyView.text = "无相关回复"
        }
    }

    /**
     * Appends the next page after the existing rows.
     */
    override fun renderLoadResult(results: List<ForumVM>?) {
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (context == null || resultCode != Activity.RESULT_OK) {
            return
        }
    }

    /**
     * The lazy init reads context!!, so first access must come after the fragment is attached. The
     * click handlers are bound to this fragment's methods.
     */
    private val mAdapter by lazy {
        ForumReplyAdapter(context!!).apply {
            setOnItemClick(::onItemClick)
                .setOnItemLongClick(::onItemLongClick)
        }
    }

    /**
     * Reads the same key that newArgs writes. It falls back to 0L when there are no arguments.
     */
    private val mPresenter by lazy {
        val pid = arguments?.getLong("EXTRA_PRIMARY") ?: 0L
        ForumReplyPresenter(pid, this)
    }

    /**
     * These are assigned in initRecyclerView. Reading them before that throws
     * UninitializedPropertyAccessException, which the try in onForumAddEvent catches.
     */
    private lateinit var mWrapperAdapter: HaloAdapterWrapper<ForumReplyVH>
    private lateinit var mWrapperHolder: ForumReplyHeaderVH
    private lateinit var mEmptyView: TextView

    companion object {

        @JvmStatic
        fun newArgs(pid: Long): Bundle {
            return Bundle().apply {
                putLong("EXTRA_PRIMARY", pid)
            }
        }

        /**
         * Hosts this fragment in AMContainerActivity with id as its argument, a light-mode bar and
         * a transparent bar.
         */
        @JvmStatic
        fun newIntent(ctx: Context, id: Long): Intent {
            return AMContainerActivity.Builder(ctx, ForumReplyListFragment::class.java)
                .setFragmentArgument(newArgs(id))
                .setLightMode(true)
                .setTransparentBar()
                .build()
        }
    }
}
