/*
 * Base screen for the comments under one parent topic, with a quick-input bar below the list.
 * onCreate makes the refresh list fill the height left over, appends a QuickInputLayout to the
 * content root, and attaches a TopicQuickSendHelper that hands sent text to the subclass's
 * onSendClick. It then starts the first refresh. Refresh results replace the adapter's rows and
 * load-more results are appended to them; the adapter re-sorts with comparator after each change.
 * Tapping a comment sets mReplyTarget and prefills a reply span. Tapping the topic clears that
 * target. Every touch passes through the send helper before normal dispatch.
 */
package ucux.app.dns.base.comment

import andme.core.AMCore

import quateria.core.util.AMDevice

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Comparator

import ucux.app.R
import ucux.bl.R as BlR
import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.dns.base.reply.ReplyTextSpan
import ucux.app.dns.base.topic.SubTopicItemDecoration
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.frame.view.QuickInputLayout
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay

abstract class BaseTopicCommentListActivity : BaseRefreshListActivity<List<TopicCommentDisplay>>(), TopicCommentContext {

    override val ctx: Context get() = mActivity
    abstract val mParentTopic: TopicDisplay

    open val mAdapter: TopicCommentAdapter by lazy {
        TopicCommentHeadAdapter.newAdapter(mParentTopic, this)
    }
    /**
     * Orders comments by ascending displaySno, so 3 against 7 gives -1 and the lower number is
     * shown first. A null right item counts as key 0, so a left item with displaySno 5 gives 1 and
     * sorts after it.
     */
    override val comparator: Comparator<in TopicCommentDisplay> by lazy {
        Comparator<TopicCommentDisplay?> { o1, o2 ->
            // a missing left item compares as equal
            if (o1 == null) {
                0
            } else {
                val k1 = o1.displaySno
                val k2 = o2?.displaySno ?: 0L
                if (k1 < k2) {
                    -1
                } else if (k1 == k2) {
                    0
                } else {
                    1
                }
            }
        }
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
    }

    override fun onAdapterItemClick(view: View?) {
    }

    /**
     * Returning true consumes the long click, so nothing further handles it.
     */
    override fun onAdapterItemLongClick(view: View?): Boolean {
        return true
    }

    /**
     * Switching to a comment by a different user, or having no target yet, clears the input first.
     * The text is then replaced with a reply span for that comment, the cursor goes to its end and
     * the keyboard opens.
     */
    override fun onAdapterCommentClick(data: TopicCommentDisplay) {
        val lastReplyTarget = mReplyTarget
        if (lastReplyTarget == null || lastReplyTarget.displayUid != data.displayUid) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }
        mReplyTarget = data
        val inputEditText = mQuickInputView.inputEditText
        val string = ReplyTextSpan.createReplySpannable(mActivity, data.displayUserName ?: "", data)
        inputEditText.setText(string)
        inputEditText.setSelection(string.length)
        AMDevice.showSoftInput(mActivity, inputEditText)
    }

    /**
     * With no reply target, the input's existing text is left as it is. With a target, the target
     * is dropped and the input is cleared, so the next send replies to the topic. The keyboard
     * opens in both cases.
     */
    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            if (mReplyTarget == null) {
                if (mQuickInputView.inputEditText.length() == 0) {
                    mQuickInputView.inputEditText.setText("")
                }
            } else {
                mReplyTarget = null
                mQuickInputView.clearContent()
            }
            AMDevice.showSoftInput(this@BaseTopicCommentListActivity, mQuickInputView.inputEditText)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@BaseTopicCommentListActivity, ex)
        }
    }

    override fun renderRefreshResult(data: List<TopicCommentDisplay>?, hasMore: Boolean) {
        try {
            mAdapter.replaceAll(data)
            // When hasMore is false, further load-more is marked finished.
            refreshLayout.setLoadmoreFinished(!hasMore)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@BaseTopicCommentListActivity, ex)
        }
    }

    override fun renderLoadResult(data: List<TopicCommentDisplay>?, hasMore: Boolean) {
        try {
            // A null page appends nothing but still updates the load-more state.
            if (data != null) {
                mAdapter.addAll(data)
            }
            refreshLayout.setLoadmoreFinished(!hasMore)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@BaseTopicCommentListActivity, ex)
        }
    }

    /**
     * Comment being replied to. It is set by a comment tap and reset to null by a topic tap.
     */
    var mReplyTarget: TopicCommentDisplay? = null
    /**
     * These three are assigned only in onCreate, and dispatchTouchEvent reads mSendHelper and
     * mAppBar, so the assignments must finish before any touch arrives.
     */
    lateinit var mQuickInputView: QuickInputLayout
    lateinit var mSendHelper: TopicQuickSendHelper
    lateinit var mAppBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // The subclass hook runs before mAdapter is first read at recyclerView.adapter. That
            // read forces the lazy adapter, which is built from mParentTopic.
            initExtra()
            (refreshLayout.layoutParams as LinearLayout.LayoutParams).let {
                it.weight = 1f
                it.height = 0
                refreshLayout.layoutParams = it
            }

            mAppBar = findViewById<View>(BlR.id.navBar)

            mQuickInputView = QuickInputLayout(this)
            val rootView = findViewById<ViewGroup>(R.id.layout_content_root)
            rootView.addView(mQuickInputView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Lets the clickable spans in the reply text react to taps.
            mQuickInputView.inputEditText.movementMethod = LinkMovementMethod.getInstance();
            mQuickInputView.findViewById<View>(R.id.img_btn).visibility = View.GONE

            mSendHelper = TopicQuickSendHelper(this, null, null, this::onSendClick, false)
            mSendHelper.attachView(mQuickInputView)

            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(SubTopicItemDecoration(this@BaseTopicCommentListActivity))
            recyclerView.adapter = mAdapter
            // Starts the first load only after the adapter and layout manager are in place.
            invokeRefresh(100)
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this@BaseTopicCommentListActivity, ex)
        }
    }

    protected open fun initExtra() {
    }

    /**
     * If the send helper claims the event, it is rewritten to ACTION_CANCEL but still dispatched,
     * so child views see a cancel rather than the original action.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // cancel the event when the send helper has handled it
            if (mSendHelper.dispatchTouchEvent(it, mAppBar)) {
                it.action = MotionEvent.ACTION_CANCEL
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Receives the text entered in the quick-input bar when send is pressed.
     */
    abstract fun onSendClick(content: String)
}
