/*
 * Renders a message carrying several web pages through MultiWebPageContentView. The init block
 * installs click and long-click listeners, and onSetupContentView passes the message's
 * MultiWebPageContent, or an empty one when the body is missing or of another type.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup
import ucux.entity.content.MultiWebPageContent
import ucux.entity.content.WebPageContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.widget.multiwebpage.MultiWebPageContentView
import ucux.mdl.im.R

class ChatRowMultiWebPage<T : ChatRow.Host>(host: T, itemView: View) : ChatRow<T>(host, itemView) {
    private val multiWebPageContentView: MultiWebPageContentView = itemView.findViewById(R.id.chat_message_widget_id_multi_webpage)

    /**
     * Both listeners return false for every page.
     */
    init {
        multiWebPageContentView.setOnMultiWebPageContentClickListener(object : MultiWebPageContentView.OnMultiWebPageContentClickListener {
            override fun onWebPageContentClick(view: View, content: WebPageContent): Boolean {
                return false
            }

        })
        multiWebPageContentView.setOnMultiWebPageContentLongClickListener(object : MultiWebPageContentView.OnMultiWebPageContentLongClickListener {

            override fun onWebPageContentLongClick(view: View, content: WebPageContent): Boolean {
                return false
            }
        })
    }

    /**
     * viewType is ignored; a single layout serves every row of this kind.
     */
    constructor(host: T, parent: ViewGroup?, viewType: Int) : this(host, host.inflater.inflate(R.layout.chat_message_item_view_multi_webpage, parent, false))

    override fun onSetupContentView() {

        // as? yields null for any body that is not a ChatBaseContentBody, which then takes the
        // empty-content branch.
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content != null && content is MultiWebPageContent) {
            multiWebPageContentView.setContent(content)
        } else {
            // An empty MultiWebPageContent is passed rather than skipping the call, so setContent
            // runs on every bind.
            multiWebPageContentView.setContent(MultiWebPageContent())
        }
    }
}
