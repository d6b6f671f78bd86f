/*
 * Creates a ChatRowInfoContent for each view type handed to it, passing that type on so the row
 * can pick its layout.
 */
package ucux.app.hxchat.v2.ui

import android.view.ViewGroup
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter

class ChatRowInfoContentPresenter<T : ChatRow.Host>
constructor(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T> {
        return ChatRowInfoContent(host, parent, viewType)
    }
}
