/*
 * Provides a base screen that lists topics in a RecyclerView under a vertical header holding a
 * TopTopicView, with refresh and load-more results supplied through BaseRefreshListActivity.
 * onCreate must run first: it calls the subclass's initExtra, builds the header, wraps the adapter
 * in a RecyclerAdapterWrapper with that header and an empty view, and then calls
 * invokeRefresh(200). Refresh results replace the list and rebind the top topics, while load
 * results append to the list. Clicks from both the list and the top-topic view end in the
 * subclass's onItemClick and onItemLongClick, and UI failures go to AMCore's exception handler.
 */
package ucux.app.dns.base.topic

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.adapter.RecyclerAdapterWrapper

import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.sns.editor.common.TopTopicView
import ucux.app.sns.fblog.FblogUISupport
import ucux.app.sns.fblog.TopicEvent
import ucux.core.getFriendlyMessage
import ucux.model.sns.TopicDisplay

abstract class BaseTopicListActivity : BaseRefreshListActivity<TopicDataHolder>(), TopicDisplayView, TopicAdapterParentContext {

    /**
     * These three fields are assigned only in onCreate, so reading them before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topTopicView: TopTopicView
    lateinit var headerView: LinearLayout
    lateinit var adapterWrapper: RecyclerAdapterWrapper

    /**
     * The adapter is created on first access and is open so a subclass can supply another one.
     * Positions taken from the RecyclerView must be fixed through adapterWrapper before they index
     * into it.
     */
    open val adapter: TopicDisplayAdapter by lazy {
        TopicDisplayAdapter.newMainListAdapter(this)
    }

    override val ctx: Context
        get() = mActivity

    abstract fun initExtra()

    abstract fun onItemClick(data: TopicDisplay)

    abstract fun onItemLongClick(data: TopicDisplay)

    override fun onTopicDelete(data: TopicDisplay) {
        TopicEvent.notifyTopicDelete(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // initExtra runs before any view is built, so whatever the subclass sets there is
            // ready when the header, the adapter and the refresh below need it.
            initExtra()

            topTopicView = TopTopicView(this)

            headerView = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                addView(topTopicView)
            }

            with(recyclerView) {
                layoutManager = LinearLayoutManager(mActivity)
                // The wrapper, not the raw adapter, is installed on the RecyclerView. Raw child
                // positions therefore count the header rows.
                adapterWrapper = RecyclerAdapterWrapper(this@BaseTopicListActivity.adapter)
                adapterWrapper.addHeaderView(headerView).setEmptyView(inflateEmptyView())
                adapter = adapterWrapper
                addItemDecoration(createItemDecoration())
            }

            invokeRefresh(200)
        } catch (e: Throwable) {
            // Any step that throws lands here and skips the steps after it; for example, a failing
            // initExtra means no refresh is requested.
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
    }

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration
            = FblogUISupport.createTopicItemDecoration(this)

    override fun renderRefreshResult(data: TopicDataHolder?, hasMore: Boolean) {
        try {
            adapter.replaceAll(data?.topics)
            renderTopTopics(data?.topTopics)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
        // This sits outside the try, so the no-more-data flag still follows hasMore even when
        // binding the items failed.
        refreshLayout.setNoMoreData(!hasMore)
    }

    override fun renderLoadResult(data: TopicDataHolder?, hasMore: Boolean) {
        try {
            // A null holder or a null topic list leaves the current items as they are.
            data?.topics?.let {
                adapter.addAll(it)
            }
            refreshLayout.setNoMoreData(!hasMore)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
    }

    protected open fun renderTopTopics(topTopics: List<TopicDisplay>?) {
        topTopicView.bindData(topTopics,
                itemClick = {
                    onItemClick(it)
                }, itemLongClick = {
            onItemLongClick(it)
        })
    }

    override fun onAdapterItemClick(v: View?) {
        if (v != null) {
            recyclerView.getChildAdapterPosition(v).let { position ->
                // translate the raw position to the wrapped adapter's position (skipping headers)
                val newPos = adapterWrapper.getFixedChildAdapterPosition(position)
                onItemClick(adapter.getItem(newPos))
            }
        }
    }

    override fun onAdapterItemLongClick(v: View?): Boolean {
        if (v != null) {
            recyclerView.getChildAdapterPosition(v).let { position ->
                val newPos = adapterWrapper.getFixedChildAdapterPosition(position)
                onItemLongClick(adapter.getItem(newPos))
            }
        }
        // The long click is always reported as consumed, even when v is null.
        return true
    }

    override fun toastError(e: Throwable) {
        try {
            // A null friendly message is shown as an empty string.
            ToastAM.toast(this, e.getFriendlyMessage() ?: "")
        } catch (e: Throwable) {
            if (AMCore.isDebuggable) {
                e.printStackTrace()
            }
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }

    override fun toastMsg(msg: String) {
        try {
            ToastAM.toast(this, msg)
        } catch (e: Throwable) {
            if (AMCore.isDebuggable) {
                e.printStackTrace()
            }
            AMCore.exceptionHandlerAM.handleCatchException(e)
        }
    }
}
