/*
 * An Android screen that lists the replies under one parent DnsTopic, with a quick-input bar below
 * the list for posting a new reply. The parent arrives as JSON in the launching intent and is
 * decoded in initExtra; the adapter, presenter and admin flag are lazy and all read parentTopic,
 * so it must be set before any of them is first used. Refresh, load-more, favourites and
 * long-press are all routed to the presenter, keyed by the parent's GID. A send runs from the send
 * helper to sendContent and then to the presenter, which reports back through onTopicSending and
 * onTopicSendSuccess.
 */
package ucux.app.dns.display

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.Comparator

import org.simple.eventbus.Subscriber

import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.topic.BaseDnsTopicListActivity
import ucux.app.dns.base.topic.SubTopicDisplayView
import ucux.app.dns.base.topic.SubTopicItemDecoration
import ucux.app.dns.base.topic.TopicDisplayAdapter
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.app.dns.display.comment.DnsTopicCommentListActivity
import ucux.entity.content.InfoContent
import ucux.entity.dns.DnsTopic
import ucux.frame.view.QuickInputLayout
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.model.sns.TopicDisplay

class DnsSubTopicListActivity: BaseDnsTopicListActivity(), SubTopicDisplayView {
    /**
     * Built on first access from parentTopic, so it cannot be touched before initExtra has run.
     */
    override val adapter: TopicDisplayAdapter by lazy { TopicDisplayAdapter.newSubListAdapter(this, parentTopic) }

    /**
     * Computed once, on the first long-press, and cached for the life of the activity.
     */
    private val admin by lazy { ContactsBiz.isGroupManager(parentTopic.GID) }
    private fun isAdmin(): Boolean {
        return admin
    }

    override val comparator: Comparator<in TopicDisplay> by lazy { TopicDisplayComparator }

    override fun createItemDecoration(): RecyclerView.ItemDecoration
            = SubTopicItemDecoration(this, adapterWrapper.headersCount)

    /**
     * Bound to the parent's ID and GID for every list request and send.
     */
    override val mPresenter: DnsPresenterSubTopic by lazy { DnsPresenterSubTopic(parentTopic.ID, parentTopic.GID, this) }

    lateinit var parentTopic: DnsTopic

    lateinit var mAppBar: View
    lateinit var mQuickInputView: QuickInputLayout
    lateinit var mSendHelper: TopicQuickSendHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            (refreshLayout.layoutParams as LinearLayout.LayoutParams).let {
                it.weight = 1f
                it.height = 0
                refreshLayout.layoutParams = it
            }
            mAppBar = findViewById(ucux.bl.R.id.navBar)
            mQuickInputView = QuickInputLayout(this)
            findViewById<ViewGroup>(ucux.app.R.id.layout_content_root).addView(mQuickInputView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // The helper hands the finished content to sendContent.
            mSendHelper = TopicQuickSendHelper(this, this::sendContent)
            mSendHelper.attachView(mQuickInputView)

            // Registering lets the @Subscriber method below receive events; onDestroy unregisters
            // it.
            TopicDisplayMgr.registerEvent(this)
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSendHelper.detach()
        TopicDisplayMgr.unregisterEvent(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // When the helper consumes the touch, measured against the app bar, the event is
            // turned into a cancel but still dispatched, so the views beneath drop the gesture.
            if (mSendHelper.dispatchTouchEvent(ev, mAppBar)) {
                ev.action = MotionEvent.ACTION_CANCEL
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base handling, every result is also passed on to the send helper.
        mSendHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Events with this tag carry an updated item, which the adapter swaps in for its matching row.
     */
    @Subscriber(tag = "update_sub_topic_cmt_cnt")
    fun onSubTopicCmtCntChanged(data: TopicDisplay) {
        try {
            adapter.updateItem(data)
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    fun sendContent(infoContent: InfoContent) {
        mPresenter.addTopic(infoContent, parentTopic.GID)
    }

    override fun onTopicSending() {
        ToastAM.toast(this, "正在发送")
    }

    /**
     * The parent's comment count goes up on every successful send.
     */
    override fun onTopicSendSuccess(topic: TopicDisplay) {
        ++parentTopic.CmtCnt
        // The new reply is appended only while fewer than 20 rows are shown. With 19 rows it is
        // added, and with 20 it is not, but the adapter is still fully refreshed so the new count
        // is drawn.
        if (adapter.itemCount < 20)
            adapter.add(topic)
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun newIntent(ctx: Context, dnsTopic: DnsTopic): Intent {
            val intent = Intent(ctx, DnsSubTopicListActivity::class.java)
            // Stored under "extra_data" as JSON, which initExtra parses back.
            intent.putExtra("extra_data", dnsTopic.toJson())
            return intent
        }
    }

    override fun initExtra() {
        // The !! throws if the extra is missing or does not parse.
        parentTopic = intent.getStringExtra("extra_data").toObject(DnsTopic::class.java)!!
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(parentTopic.GID, data, postUpdateItemEvent)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(parentTopic.GID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(parentTopic.GID))
    }

    override fun onItemClick(data: TopicDisplay) {
        startCommentActivity(data)
    }

    override fun onItemLongClick(data: TopicDisplay) {
        mPresenter.onTopicLongClick(this, data, isAdmin())
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            // A tap on the parent's own comment button opens the keyboard in the quick-input box;
            // a tap on any other row opens that row's comment screen.
            if (data == parentTopic) {
                AMDevice.showSoftInput(this, mQuickInputView.inputEditText)

            } else {
                startCommentActivity(data)
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, e)
        }
    }

    fun startCommentActivity(data: TopicDisplay) {
        // Only DnsTopic rows can be opened; any other TopicDisplay shows an error toast.
        if (data is DnsTopic) {
            startActivity(DnsTopicCommentListActivity.newIntent(this, data))
        } else {
            ToastAM.toast(this, "进入评论:数据错误")
        }
    }
}
