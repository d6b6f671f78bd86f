/*
 * Supplies voice-call rows: each onCreateChatRow call builds a new ChatRowCallVoice from the host,
 * parent and view type, passing them on unchanged.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.ui.row.ChatRowCallVoice

/**
 * Presenter that binds [ChatRowCallVoice] to the host.
 */
class ChatRowCallVoicePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowCallVoice<T>(host, parent, viewType)
}
