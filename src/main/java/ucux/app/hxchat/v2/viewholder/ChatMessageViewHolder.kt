/*
 * Base for chat row holders: looks up the timestamp view and status delegate once per holder, then
 * bindData shows or hides the timestamp.
 */
package ucux.app.hxchat.v2.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ucux.app.R
import ucux.app.utils.DateUtils
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.ui.ChatRowStatusDelegate

abstract class ChatMessageViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    /**
     * Null when the inflated layout has no view with the timestamp id.
     */
    protected val mTimestampView: TextView? = itemView.findViewById<TextView>(R.id.chat_message_widget_id_timestamp)
    protected val mStatusDelegate = ChatRowStatusDelegate(itemView)

    open fun bindData(data: ChatMessage, showTimestamp: Boolean) {
        mTimestampView?.apply {
            // Both branches set visibility because recycled holders may still carry a previous
            // row's state.
            if (showTimestamp) {
                text = DateUtils.getTimestampString(Date(data.messageTime))
                visibility = View.VISIBLE
            } else
                visibility = View.GONE
        }
    }
}
