/*
 * A notification row that reuses ChatRowCommonText's text binding and supplies only its own layout
 * and notify TextView.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

class ChatRowNotify<T : ChatRow.Host>(host: T, itemView: View) : ChatRowCommonText<T>(host, itemView) {

    /**
     * Looked up with findViewById on each call rather than held in a field.
     */
    override fun getMContentText(): TextView = itemView.findViewById(R.id.chat_message_widget_id_notify)

    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(R.layout.chat_message_item_view_notify, parent, false))
}
