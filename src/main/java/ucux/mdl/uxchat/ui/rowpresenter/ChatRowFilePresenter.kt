/*
 * Chooses a sent or received file layout from the view type, inflates it with the host's inflater
 * and wraps the inflated view in a ChatRowFile.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.im.R
import ucux.mdl.uxchat.ui.row.ChatRowFile

/**
 * Presenter that binds [ChatRowFile] to the host.
 */
class ChatRowFilePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        // view type 5 is the sent-file row
        val layoutId = if (viewType == 5)
            R.layout.chat_message_item_view_file_send
        else
            R.layout.chat_message_item_view_file_rcv

        // With attachToRoot false, the parent only supplies layout params and the view is not yet
        // added to it.
        return ChatRowFile<T>(host, host.inflater.inflate(layoutId, parent, false))
    }
}
