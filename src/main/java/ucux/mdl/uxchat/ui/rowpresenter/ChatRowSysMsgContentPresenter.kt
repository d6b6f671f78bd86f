/*
 * Supplies system-message content rows: each onCreateChatRow call constructs a new
 * ChatRowSysMsgContent from the host, parent group and view type, passing them unchanged.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowSysMsgContent

/**
 * Presenter that binds [ChatRowSysMsgContent] to the host.
 */
class ChatRowSysMsgContentPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowSysMsgContent<T>(host, parent, viewType)
}
