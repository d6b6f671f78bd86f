/*
 * Screen listing the comments of one topic, which it receives as JSON in the launching intent, and
 * which uses DnsCommentPresenter for paging, sending and deleting. Pull-to-refresh and load-more
 * forward to the presenter's paging requests, and every returned Subscription is handed to
 * addSubscription. The presenter reports back through CommentUIView: sends and deletions update
 * the adapter and clear the quick input and reply target, and the refetched topic detail is posted
 * as an update event. newIntent builds the intent this activity expects.
 */
package ucux.app.dns.display.comment

import andme.core.AMCore
import andme.core.support.ui.toast

import android.content.Context
import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.comment.BaseTopicCommentListActivity
import ucux.app.dns.base.reply.ReplyBitmapSpan
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.sns.blog.comment.CommentUIView
import ucux.arch.content.buildAlert
import ucux.entity.content.InfoCmtContent
import ucux.entity.dns.CommentH5
import ucux.entity.dns.DnsTopic
import ucux.impl.TopicCommentDisplay
import ucux.lib.convert.toJson
import ucux.lib.convert.toObject
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

class DnsTopicCommentListActivity : BaseTopicCommentListActivity(), CommentUIView {
    /**
     * Parsed once on first access; the !! throws if the conversion yields null, so the activity
     * needs the extra written by newIntent.
     */
    private val parentTopic: DnsTopic by lazy {
        intent.getStringExtra("extra_data").toObject(DnsTopic::class.java)!!
    }

    override fun onRefreshMainTopic(data: TopicDisplay) {
        data ?: return
        TopicDisplayMgr.postUpdateTopicEvent(data)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(mParentTopic.ID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mParentTopic.ID))
    }

    override val mParentTopic: DnsTopic
        get() {
            return parentTopic
        }


    /**
     * Computed once from the topic's group id on first use and not checked again while the
     * activity lives.
     */
    private val admin: Boolean by lazy {
        ContactsBiz.isGroupManager(mParentTopic.GID)
    }

    val mPresenter: DnsCommentPresenter by lazy {
        DnsCommentPresenter(this)
    }

    fun isAdmin(): Boolean {
        return admin
    }

    /**
     * Group managers may delete any comment; other users may delete only comments whose author uid
     * matches their own.
     */
    override fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean {
        return isAdmin() ||
                data.displayUid == AppDataCache.instance().uid
    }


    override fun onAdapterDeleteClick(data: TopicCommentDisplay) {
        try {
            // The delete request is sent only from the confirm button, after the dialog is
            // dismissed.
            buildAlert("确定删除该评论", null, "删除" to { dialog: SweetAlertDialog ->
                dialog.dismiss()
                deleteCommentImpl(data)
            }, null, false, false, true)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, e)
        }
    }

    fun deleteCommentImpl(data: TopicCommentDisplay) {
        addSubscription(mPresenter.delComment(mParentTopic.ID, data))
    }

    override fun onCommentDeleteSuccess(data: TopicCommentDisplay) {
        mAdapter.remove(data)
        notifySubTopicCmtCntChanged(-1, data)
        // If the deleted comment was the reply target, the input and target are cleared so a later
        // send does not reply to a removed comment.
        if (mReplyTarget == data) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }
    }

    override fun toastMsg(msg: String) {
        toast(msg)
    }

    /**
     * A reply is built only when the editor's first ReplyBitmapSpan carries a TopicCommentDisplay
     * whose id matches mReplyTarget. With no target, no text, or a mismatched span, the comment is
     * addressed to the topic itself. Content type 102 is passed unchanged in every case.
     */
    override fun onSendClick(content: String) {
        val cmtContent = InfoCmtContent()
        cmtContent.setDesc(content)
        var h: CommentH5? = null
        val editor = mQuickInputView.inputEditText
        val text = editor.editableText
        if (null != text && mReplyTarget != null) {
            // Spans are looked for only within the first content.length characters of the editable
            // text.
            val spans = text.getSpans(0, content.length, ReplyBitmapSpan::class.java)
            spans?.let {
                if (it.isNotEmpty()) {
                    val reply = spans[0].extra
                    if (reply is TopicCommentDisplay) {
                        if (mReplyTarget?.displayId == reply.displayId) {
                            h = mPresenter.createComment(mParentTopic, cmtContent.toJson(), 102, reply)
                        }
                    }
                } else {
                    h = mPresenter.createComment(mParentTopic, cmtContent.toJson(), 102)
                }
            }
        }
        // Covers every path above that left h unset, such as a mismatched span, so a body is
        // always sent.
        if (h == null) {
            h = mPresenter.createComment(mParentTopic, cmtContent.toJson(), 102)
        }
        addSubscription(mPresenter.addComment(mParentTopic.ID, h!!))
    }

    override fun onCommentSendSuccess(data: TopicCommentDisplay) {
        // The new comment is added to the adapter only when the refresh layout reports load-more
        // finished; otherwise the list is left unchanged here.
        if (refreshLayout.isLoadmoreFinished) {
            mAdapter.add(data)
        }
        notifySubTopicCmtCntChanged(1, data)
        mQuickInputView.clearContent()
        toastMsg("发送成功")
        // Cleared after a successful send so the next message goes to the topic unless a new reply
        // target is chosen.
        mReplyTarget = null
    }

    private fun notifySubTopicCmtCntChanged(action: Int, data: TopicCommentDisplay) {

    }

    companion object {
        /**
         * Stores the topic as JSON under the same "extra_data" key that parentTopic reads.
         */
        fun newIntent(ctx: Context, data: DnsTopic): Intent {
            val i = Intent(ctx, DnsTopicCommentListActivity::class.java)
            i.putExtra("extra_data", data.toJson())
            return i
        }
    }
}
