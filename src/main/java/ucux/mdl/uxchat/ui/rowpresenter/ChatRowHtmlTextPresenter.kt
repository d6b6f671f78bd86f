package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowHtmlText

/**
 * Presenter that binds [ChatRowHtmlText] to the host.
 */
class ChatRowHtmlTextPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    /**
     * Hands host, parent and viewType straight to the row; no layout is chosen here.
     */
    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowHtmlText<T>(host, parent, viewType)
}
