/*
 * Chat row for a video call record: the secondary constructor inflates the sent layout only for
 * view type 9 and the received one otherwise, and ChatRowCommonText writes the text into the
 * looked-up call view.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

class ChatRowCallVideo<T : ChatRow.Host>(host: T, itemView: View) :
        ChatRowCommonText<T>(host, itemView) {

    private val mContentText = itemView.findViewById(R.id.chat_message_widget_id_call_text) as TextView

    override fun getMContentText(): TextView = mContentText

    // view type 9 is the sent video call
    constructor(host: T, parent: ViewGroup, viewType: Int)
            : this(host, host.inflater.inflate(if (viewType != 9)
        R.layout.chat_message_item_view_call_video_rcv else R.layout.chat_message_item_view_call_video_send,
            parent, false))
}
