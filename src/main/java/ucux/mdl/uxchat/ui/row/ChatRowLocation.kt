/*
 * Shows the address of a native Hyphenate location message as the row's text. The secondary
 * constructor chooses between a send and a receive layout by viewType.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hyphenate.chat.EMLocationMessageBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

class ChatRowLocation<T : ChatRow.Host>(host: T, itemView: View) : ChatRow<T>(host, itemView) {

    private val mLocationText: TextView = itemView.findViewById(R.id.chat_message_widget_id_location)

    /**
     * Only viewType 13 inflates chat_message_item_view_location_send; every other value inflates
     * chat_message_item_view_location_rcv.
     */
    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(
            if (viewType != 13)
                R.layout.chat_message_item_view_location_rcv
            else
                R.layout.chat_message_item_view_location_send
            , parent, false))

    /**
     * Text is set only for a location body, so a reused row bound to any other body keeps its
     * earlier address.
     */
    override fun onSetupContentView() {
        if (message?.body is ChatHXMessageBody) {
            when ((message!!.body as ChatHXMessageBody).content) {
                is EMLocationMessageBody -> mLocationText.text =
                        ((message!!.body as ChatHXMessageBody).content as EMLocationMessageBody).address
            }
        }
    }
}
