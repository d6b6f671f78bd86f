/*
 * Chat row that shows an InfoContent message body in a UXInfoContentView. The secondary
 * constructor inflates the sent or received layout chosen by the view type, and onSetupContentView
 * binds the message's content each time a message is set up.
 */
package ucux.app.hxchat.v2.ui

import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.app.info.UXInfoContentView
import ucux.entity.content.InfoContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow

class ChatRowInfoContent<T : ChatRow.Host>
constructor(host: T, itemView: View) : ChatRow<T>(host, itemView) {

    /**
     * Looked up once per row, so every layout inflated below must contain this id.
     */
    private val infoContentView: UXInfoContentView = itemView.findViewById<UXInfoContentView>(R.id.chat_message_widget_id_infocontent)

    // custom view types are numbered after the base adapter's 23 built-in ones
    constructor(host: T, parent: ViewGroup, viewType: Int) : this(host, host.inflater.inflate(when (viewType - 23) {
        // For example, view type 25 minus 23 gives 2, the received layout, and 24 gives 1, the
        // sent layout; any other result falls back to the received layout.
        UXExtCustomAdapter.ITEM_VIEW_TYPE_INFO_CONTENT_RCV -> R.layout.chat_message_item_view_infocontent_rcv
        UXExtCustomAdapter.ITEM_VIEW_TYPE_INFO_CONTENT_SEND -> R.layout.chat_message_item_view_infocontent_send
        else -> R.layout.chat_message_item_view_infocontent_rcv
    }, parent, false))

    override fun onSetupContentView() {
        // The safe cast gives null when there is no message or the body is another type.
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content != null && content is InfoContent) {
            infoContentView.bindData(content)
        } else {
            // Binding an empty InfoContent replaces whatever the view showed before instead of
            // leaving it unchanged.
            infoContentView.bindData(InfoContent())
        }
    }
}
