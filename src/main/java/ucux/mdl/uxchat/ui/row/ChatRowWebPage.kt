/*
 * Shows a web page message by passing the body's content to a WebPageContentView, and routes long
 * clicks on it to the row's bubble long-click handling. The second constructor picks the send or
 * receive layout from the view type. When the body is not a content body or has no content, the
 * view is reset, so a recycled row shows no stale page.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup

import ucux.core.widget.contentview.WebPageContentView
import ucux.mdl.im.R
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow

internal class ChatRowWebPage<T : ChatRow.Host> : ChatRow<T> {
    private val webpageContentView: WebPageContentView

    constructor(host: T, itemView: View) : super(host, itemView) {
        webpageContentView = itemView.findViewById(R.id.chat_message_widget_id_webpage)
        webpageContentView.setOnLongClickListener { v -> performBubbleLongClick(v) }
    }

    // view type 15 is the outgoing web page row
    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(
            host, host.inflater.inflate(
            if (viewType != 15) R.layout.chat_message_item_view_webpage_rcv
            else R.layout.chat_message_item_view_webpage_send, parent, false)
    )

    override fun onSetupContentView() {
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content == null) {
            webpageContentView.resetData()
        } else {
            webpageContentView.bindValue(content)
        }
    }
}
