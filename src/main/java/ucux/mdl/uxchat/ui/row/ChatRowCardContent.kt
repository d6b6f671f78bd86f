/*
 * Chat row that binds a card message into a CardContentView inflated from one fixed layout,
 * whatever view type is passed.
 */
package ucux.mdl.uxchat.ui.row

import android.view.View
import android.view.ViewGroup

import ucux.entity.content.CardContent
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.widget.CardContentView
import ucux.mdl.im.R

class ChatRowCardContent<T : ChatRow.Host>(host: T, itemView: View) :
        ChatRow<T>(host, itemView) {

    private val cardContentView: CardContentView = itemView.findViewById(R.id.chat_message_widget_id_bubble) as CardContentView

    constructor(host: T, parent: ViewGroup, viewType: Int)
            : this(host, host.inflater.inflate(R.layout.chat_message_item_view_card_content,
            parent, false))

    override fun onSetupContentView() {
        // A null message, a body of another type or non-card content all fall through to an empty
        // CardContent, so bindValue runs on every setup.
        val content = (message?.body as? ChatBaseContentBody)?.content
        if (content is CardContent) {
            cardContentView.bindValue(content)
        } else {
            cardContentView.bindValue(CardContent())
        }
    }

}
