/*
 * Chat row that renders WebHtmlContent as HTML in a text bubble whose links are made clickable
 * through LinkMovementMethod.
 */
package ucux.mdl.uxchat.ui.row

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.entity.content.WebHtmlContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.im.R

class ChatRowHtmlText<T : ChatRow.Host>(host: T, itemView: View) :
        ChatRow<T>(host, itemView) {

    private val mContentText: TextView = itemView.findViewById(R.id.chat_message_widget_id_bubble) as TextView

    /**
     * Set once here so the link spans produced by Html.fromHtml respond to taps.
     */
    init {
        mContentText.run {
            isClickable = true
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun getMContentText(): TextView = mContentText

    constructor(host: T, parent: ViewGroup, viewType: Int)
            : this(host, host.inflater.inflate(R.layout.chat_message_item_view_html_text,
            parent, false))

    override fun onSetupContentView() {
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content is WebHtmlContent) {
            // No image getter is passed and unknown tags go to a no-op handler; content of any
            // other type leaves the text unchanged.
            mContentText.text = Html.fromHtml(content.html, null, Html.TagHandler { _, _, _, _ -> })
        }
    }

}
