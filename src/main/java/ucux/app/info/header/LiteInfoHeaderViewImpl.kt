/*
 * A vertical header that stacks a failed-message row, a send-state row, an optional sub-app widget
 * and a new-comment row, each created hidden. Each render call makes its row visible and sets its
 * text; each hide call sets the row back to GONE. The click listener goes only to the failed and
 * comment rows, which carry ids so one listener can tell them apart.
 */
package ucux.app.info.header

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import ucux.app.R

open class LiteInfoHeaderViewImpl constructor(ctx: Context, onClick: View.OnClickListener) : LinearLayout(ctx), LiteInfoHeaderView {

    val failedStateView: InfoStateView
    val sendStateView: InfoStateView
    val newCommentMsgView: InfoNewMsgView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        failedStateView = InfoStateView(ctx, R.drawable.bg_net_disconnect, R.drawable.warn_red)
        failedStateView.id = R.id.info_header_failed_msg
        failedStateView.visibility = GONE
        failedStateView.setOnClickListener(onClick)
        addView(failedStateView)

        sendStateView = InfoStateView(ctx, R.drawable.bg_msg_send_failed, R.drawable.warn_blue)
        sendStateView.id = R.id.info_header_send_state
        sendStateView.visibility = GONE
        addView(sendStateView)

        // This runs from init before a subclass's own constructor body and property initialisers,
        // so an override here sees its subclass fields still unset; in this class it adds nothing.
        addSubAppWidget(ctx)

        newCommentMsgView = InfoNewMsgView(ctx)
        newCommentMsgView.id = R.id.info_header_new_comment
        newCommentMsgView.visibility = GONE
        newCommentMsgView.setOnClickListener(onClick)
        addView(newCommentMsgView)

    }

    override fun hideHeaderCommentView() {
        newCommentMsgView.visibility = GONE
    }

    /**
     * count is not used here; the badge is shown as a plain dot.
     */
    override fun renderHeaderCommentView(msg: String, count: Int) {
        newCommentMsgView.visibility = VISIBLE
        newCommentMsgView.setText(msg)
        newCommentMsgView.showCirclePointBadge()
    }

    override fun hideFailedMsgView() {
        failedStateView.visibility = GONE
    }

    override fun renderFailedMsgView(msg: String) {
        failedStateView.visibility = VISIBLE
        failedStateView.setText(msg)
    }

    override fun hideHeaderSendStateView() {
        sendStateView.visibility = GONE
    }

    override fun renderHeaderSendStateView(msg: String) {
        sendStateView.visibility = VISIBLE
        sendStateView.setText(msg)
    }

    protected open fun addSubAppWidget(ctx: Context) {}
}
