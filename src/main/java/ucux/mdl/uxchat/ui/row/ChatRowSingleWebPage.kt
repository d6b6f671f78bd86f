/*
 * Shows a single web page content message together with its message time. Any other body gets an
 * empty SingleWebPageContent stamped with the current time.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import ucux.entity.content.SingleWebPageContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.widget.SingleWebPageContentView
import ucux.mdl.im.R

class ChatRowSingleWebPage<T : ChatRow.Host>(host: T, itemView: View) : ChatRow<T>(host, itemView) {
    private val singleWebPage: SingleWebPageContentView = itemView.findViewById(R.id.chat_message_widget_id_bubble)

    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(R.layout.chat_message_item_view_single_webpage, parent, false))

    /**
     * In the fallback branch, the time passed is the moment of binding, not any message time.
     */
    override fun onSetupContentView() {
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content != null && content is SingleWebPageContent) {
            singleWebPage.setContent(content, message!!.messageTime)
        } else {
            singleWebPage.setContent(SingleWebPageContent(), System.currentTimeMillis())
        }
    }
}
