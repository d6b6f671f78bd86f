/*
 * Creates single-web-page rows and opens the linked page when a bubble is tapped. After the base
 * click handling, the message body is checked step by step, and only WebPageContent reaches the
 * inner-browser intent, which is started from the host's context.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.View
import android.view.ViewGroup

import ucux.core.v2.Core
import ucux.entity.content.WebPageContent
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowSingleWebPage

/**
 * Presenter that binds [ChatRowSingleWebPage] to the host.
 */
class ChatRowSingleWebPagePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowSingleWebPage<T>(host, parent, viewType)

    override fun onBubbleClick(view: View, `message`: ChatMessage) {
        super.onBubbleClick(view, message)
        // A null body, a body that is not a ChatBaseContentBody, or content that is not a web page
        // each end the click here.
        val body = message.body ?: return
        if (body !is ChatBaseContentBody)
            return

        if (body.content is WebPageContent) {
            val it = Core.Intents.newInnerBrowserIntent(host.ctx, body.content as WebPageContent)
            host.ctx.startActivity(it)
        }
    }
}
