/*
 * Adds avatar and sender name to the base timestamp binding; bindData runs the base step first,
 * then loads the avatar and decides whether the name is visible.
 */
package ucux.app.hxchat.v2.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.mdl.chat.message.ChatMessage

abstract class UserMessageViewHolder(itemView: View)
    : ChatMessageViewHolder(itemView) {
    protected var mAvatar: ImageView? = null
    protected var mNameView: TextView? = null

    init {
        mAvatar = itemView.findViewById<ImageView>(R.id.chat_message_widget_id_avatar)
        mNameView = itemView.findViewById<TextView>(R.id.chat_message_widget_id_name)
    }

    override fun bindData(data: ChatMessage, showTimestamp: Boolean) {
        super.bindData(data, showTimestamp)
        mAvatar?.let { ImageLoader.loadProfile(data.avatar, it) }
        mNameView?.apply {
            // The name shows only for received group messages; sent and one-to-one messages hide
            // it.
            if (data.chatType == ChatMessage.ChatType.GroupChat
                    && data.direct == ChatMessage.Direct.RECEIVE) {
                visibility = View.VISIBLE
                // A null name becomes empty text, so a reused row never keeps an earlier sender's
                // name.
                text = data.name ?: ""
            } else
                visibility = View.GONE
        }
    }
}
