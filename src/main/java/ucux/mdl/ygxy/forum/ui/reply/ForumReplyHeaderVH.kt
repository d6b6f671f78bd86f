/*
 * Header for an answer list that shows the question, an edit link and a follow button for its
 * author. bindData stores the ForumVM and redraws the follow state. Clicks go through onViewClick:
 * edit hands the underlying Forum to onEditClick, and follow calls the server through toggleFocus.
 * The follow flag in mData changes only after the server call succeeds, and the button is then
 * redrawn.
 */
package ucux.mdl.ygxy.forum.ui.reply

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import ucux.app.R
import ucux.frame.api.base.ApiSubscriber
import ucux.core.content.net.base.apiScheduler
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

class ForumReplyHeaderVH(val itemView: View, val onEditClick: ((forum: Forum) -> Unit)?) : ForumReplyHeaderBase(itemView) {

    var mData: ForumVM? = null
        private set

    init {
        itemView.findViewById<TextView>(R.id.editText)?.setOnClickListener { onViewClick(it) }
        itemView.findViewById<CheckedTextView>(R.id.focusBtn)?.setOnClickListener { onViewClick(it) }
    }

    /**
     * Inflates the header layout without attaching it, which leaves placement to the caller's
     * parent.
     */
    constructor(ctx: Context, parent: ViewGroup?, onEditClick: ((forum: Forum) -> Unit)?) : this(
            LayoutInflater.from(ctx).inflate(R.layout.ygxy_forum_reply_header_info, parent, false),
            onEditClick
    )

    override fun bindData(data: ForumVM) {
        mData = data
        super.bindData(data)
        refreshFocusButtonState()
    }

    private fun refreshFocusButtonState() {
        // When the author is the current user, the follow button and its divider are hidden; for
        // any other uid they are shown.
        if (mData?.vmUid == AppDataCache.instance().uid) {
            itemView.findViewById<View>(R.id.hDivider)?.visibility = View.GONE
            itemView.findViewById<CheckedTextView>(R.id.focusBtn)?.visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.hDivider)?.visibility = View.VISIBLE
            itemView.findViewById<CheckedTextView>(R.id.focusBtn)?.visibility = View.VISIBLE
            itemView.findViewById<CheckedTextView>(R.id.focusBtn)?.apply {
                // A missing mData counts as not followed.
                if (mData?.vmIsFollow ?: false) {
                    this.text = "已关注"
                    this.isChecked = true
                } else {
                    this.text = "+  关注"
                    this.isChecked = false
                }
            }
        }
    }

    private fun onViewClick(v: View) {
        val ctx = v.context
        try {
            when (v.id) {
                // Editing works only when mData is a ForumVMShell with non-null data; otherwise
                // the click does nothing.
                com.ucuxin.ucuxin.R.id.editText -> {
                    (mData as? ForumVMShell)?.data?.apply { onEditClick?.invoke(this) }
                }

                com.ucuxin.ucuxin.R.id.focusBtn -> {
                    toggleFocus(ctx)
                }

                com.ucuxin.ucuxin.R.id.answerCountText -> {
                    val act = (ctx as? Activity) ?: return
                    act.finish()
                }
            }
        } catch(ex: Throwable) {
            // Any exception thrown while handling a click is passed to the shared UI exception
            // handler rather than propagating.
            AMCore.getExceptionHandlerAM().handleUIException(ctx, ex)
        }
    }

    private fun toggleFocus(ctx: Context) {
        mData?.apply {
            // The target state is the opposite of the current flag; for example, false becomes
            // true to follow.
            val isFocus = !this.vmIsFollow

            GtaApi.setUserFollow(this.vmId, isFocus).apiScheduler().subscribe(object : ApiSubscriber<Any>() {
                override fun onStart() {
                    super.onStart()

                    asShowLoading(ctx, "正在处理，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)

                    asToErrorDialog(e)
                }

                override fun onNext(result: Any?) {
                    super.onNext(result)
                    // this@apply refers to the ForumVM, not the subscriber. The flag flips only on
                    // success, so a failed call leaves the button unchanged.
                    this@apply.vmIsFollow = isFocus
                    refreshFocusButtonState()
                    asHideDialog()
                }
            })
        }
    }

}
