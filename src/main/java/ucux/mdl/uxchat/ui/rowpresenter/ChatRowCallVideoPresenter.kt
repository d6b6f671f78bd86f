/*
 * Creates call-video chat rows for a host by passing the host, parent group and view type straight
 * to ChatRowCallVideo's constructor.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowCallVideo

class ChatRowCallVideoPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {
    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        return ChatRowCallVideo<T>(host, parent, viewType)
    }
}
