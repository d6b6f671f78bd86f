/*
 * Creates notification rows: onCreateChatRow forwards the host, parent group and view type to a
 * newly constructed ChatRowNotify each time.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowNotify

/**
 * Presenter that binds [ChatRowNotify] to the host.
 */
class ChatRowNotifyPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowNotify<T>(host, parent, viewType)
}
