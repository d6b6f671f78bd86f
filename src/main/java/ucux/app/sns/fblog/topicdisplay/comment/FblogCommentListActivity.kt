/*
 * Shows the comments of one topic, which arrives as JSON in the launching intent, and lets the
 * user refresh, page, copy, report, delete, send and reply. Paging and sending go through the
 * presenter, which answers through the CommentUIView callbacks that update the adapter and the
 * input box. mRealTopic and mParentTopic are always replaced together, and initExtra must run
 * before any code that reads them. When a refreshed topic arrives, its comment-count change and
 * the topic itself are published as TopicEvent notifications.
 */
package ucux.app.sns.fblog.topicdisplay.comment

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.content.Context
import android.content.Intent
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.dns.base.comment.BaseTopicCommentListActivity
import ucux.app.dns.base.reply.ReplyBitmapSpan
import ucux.app.sns.blog.comment.CommentUIView
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.app.v4.activitys.sys.FeedbackLogActivity
import ucux.arch.content.AlertBuilder
import ucux.entity.content.InfoCmtContent
import ucux.entity.session.Comment
import ucux.impl.TopicCommentDisplay
import ucux.lib.convert.toJson
import ucux.lib.convert.toJsonOrNull
import ucux.lib.convert.toObject
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class FblogCommentListActivity : BaseTopicCommentListActivity(), CommentUIView {
    /**
     * Created lazily on first use, so the presenter is not built until a request or callback needs
     * it.
     */
    val mPresenter by lazy { FblogCommentPresenter(this) }
    override lateinit var mParentTopic: TopicDisplay
    private lateinit var mRealTopic: Topic

    /**
     * Computed once and cached for the activity's lifetime, even if mRealTopic is later replaced.
     * It reads mRealTopic.RoomID, so first access must come after initExtra. A missing room gives
     * false.
     */
    val isAdmin: Boolean by lazy {
        val room = FblogBiz.queryRoomDB(mRealTopic.RoomID)
        room?.isAdmin(AppDataCache.instance().uid)?.get(0) ?: false
    }

    override fun initExtra() {
        super.initExtra()
        // The extra must be present and parse to a Topic; otherwise the non-null assertion throws
        // and the screen cannot start.
        val data = intent.getStringExtra("extra_data").toObject(Topic::class.java)!!
        updateExtraData(data)
    }

    private fun updateExtraData(data: Topic) {
        mRealTopic = data
        mParentTopic = FblogTopicDisplay(data)
    }

    override fun onRefreshMainTopic(data: TopicDisplay) {
        if (data != null) {
            if (data is FblogTopicDisplay) {
                //通知数据变化
                val debuggable = AMCore.isDebuggable
                kotlin.runCatching {
                    // The difference must be taken before updateExtraData overwrites mRealTopic,
                    // or it would always be zero. Example: stored CmtCnt 10 and refreshed 12
                    // publish +2; equal counts publish nothing.
                    val cnt = data.data.CmtCnt - mRealTopic.CmtCnt
                    if (cnt != 0) {
                        TopicEvent.notifyTopicCommentCountChanged(
                            FblogTopicCommentCountState(
                                data.data.PID,
                                data.data.TopicID, cnt
                            )
                        )
                    }
                    updateExtraData(data.data)
                }.onFailure {
                    // Failures are printed only in debuggable builds, but they always go to the
                    // exception handler.
                    if (debuggable) it.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(it)
                }
            }
            // Published for every non-null topic, including ones that are not FblogTopicDisplay.
            TopicEvent.notifyTopicChanged(data)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.execRefreshRequest(mRealTopic.TopicID))
    }

    override fun onAdapterItemLongClick(view: View?): Boolean {
        view?: return false
        val recyclerView = this.recyclerView
        val index = recyclerView.getChildAdapterPosition(view)
        val item = mAdapter.getItem(index)
        // These labels are both shown to the user and matched in the when below, so the two places
        // must keep identical strings.
        val items = mutableListOf("复制", "举报")
        AlertBuilder.buildActionSheet(ctx,supportFragmentManager, *items.toTypedArray()){ _, which ->
            kotlin.runCatching {
                when(items[which]){
                    "复制" -> {
                        val text = item.displayText
                        // A null or empty text is skipped with no toast.
                        if (text?.isNotEmpty() == true) {
                            AMDevice.copyToClipboard(ctx, text)
                            ToastAM.toast(ctx, "已复制")
                        }
                    }
                    "举报" -> {
                        // Opens the feedback screen prefilled with the comment's id and its
                        // author's id.
                        val text = "--自动附带消息--[评论ID:${item.displayId} 用户ID:${item.displayUid}]"
                        ctx.startActivity(FeedbackLogActivity.newIntent("comment",1,text))
                    }
                }
            }.onFailure {
                AMCore.getExceptionHandlerAM().handleUIException(this, it)
            }
        }.show()
        return true
    }

    /**
     * Uses the id of the last loaded comment as the paging cursor; an empty list falls back to 0.
     */
    private fun fetchLastCommentId(): Long {
        val lastId = 0L
        return mAdapter.getDataList().lastOrNull()?.displayId ?: lastId
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.execLoadRequest(mRealTopic.TopicID,fetchLastCommentId()))
    }

    /**
     * Delete is offered to room admins and to the comment's own author.
     */
    override fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean {
        return isAdmin
            || data.displayUid == AppDataCache.instance().uid
    }

    override fun onAdapterDeleteClick(data: TopicCommentDisplay) {
        kotlin.runCatching {
            // Deletion only starts from the positive button, and the dialog is dismissed before
            // the request is sent.
            AlertBuilder.buildAlert(this, "确定删除该评论",
                positive = "删除" to { swalert: SweetAlertDialog ->
                    swalert.dismiss()
                    deleteCommentImpl(data)
                }, show = true)
        }.onFailure{ AMCore.getExceptionHandlerAM().handleUIException(this, it) }
    }

    fun deleteCommentImpl(data: TopicCommentDisplay) {
        addSubscription(mPresenter.delComment(mRealTopic.TopicID,data))
    }

    override fun onCommentDeleteSuccess(data: TopicCommentDisplay) {
        mAdapter.remove(data)
        notifySubTopicCmtCntChanged(-1,data)
        // Clears a pending reply to the removed comment, so the next send is not a reply to it.
        if(mReplyTarget == data) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }
    }

    override fun toastMsg(msg: String) {
        ToastAM.toast(this,msg)
    }

    override fun onSendClick(content: String) {
        var comment: Comment? = null
        val cmtContent = InfoCmtContent()
        cmtContent.desc = content
        val etInput = mQuickInputView.inputEditText
        val editable = etInput.editableText
        // A reply is sent only when the first reply span's attached comment has the same id as
        // mReplyTarget. If the span was erased, the text goes out as a plain comment. If the ids
        // differ, comment stays null and the fallback below also sends it as a plain comment.
        // Every path uses type 102.
        if (editable != null && mReplyTarget != null) {
            val spans = editable.getSpans(0, content.length, ReplyBitmapSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                val any = spans[0].extra
                if (any != null && any is TopicCommentDisplay) {
                    // 仅当输入框中的回复对象与当前回复目标一致时才作为回复发送
                    if (mReplyTarget?.displayId == any.displayId) {
                        comment = FblogCommentPresenter.createComment(mRealTopic,any, cmtContent.toJsonOrNull() ?: "", 102)
                    }
                }
            } else {
                comment = FblogCommentPresenter.createComment(mRealTopic,cmtContent.toJson(),102)
            }
        }
        if (comment == null) {
            comment = FblogCommentPresenter.createComment(mRealTopic,cmtContent.toJson(),102)
        }


        addSubscription(mPresenter.addComment(mRealTopic.TopicID,comment))
    }

    override fun onCommentSendSuccess(data: TopicCommentDisplay) {
        // Appended locally only when no more pages remain to load; otherwise it is not inserted
        // into the list.
        if (refreshLayout.isLoadmoreFinished
        )
            mAdapter.add(data)
        notifySubTopicCmtCntChanged(1,data)
        mQuickInputView.clearContent()
        toastMsg("发送成功")
        // Reset so that the next send defaults to a plain comment.
        mReplyTarget = null
    }

    private fun notifySubTopicCmtCntChanged(cnt: Int, item: TopicCommentDisplay) {
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, data: Topic): Intent {
            val intent = Intent(ctx, FblogCommentListActivity::class.java)
            // Stored under the same key that initExtra reads, so the two keys must change
            // together.
            intent.putExtra("extra_data", data.toJson())
            return intent
        }
    }
}
