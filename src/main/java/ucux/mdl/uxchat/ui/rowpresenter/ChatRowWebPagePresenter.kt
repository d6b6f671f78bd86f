/*
 * Supplies ChatRowWebPage rows to the chat list, passing along the presenter's host and the view
 * type it is asked for.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowWebPage

class ChatRowWebPagePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        return ChatRowWebPage(host, parent, viewType)
    }
}
