/*
 * Creates video rows and adds its own bubble click step after the base presenter's click handling.
 * That step writes a log line only when the message yields a video body.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.View
import android.view.ViewGroup

import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.uxchat.hxchat.message.getAsVideoBody
import ucux.mdl.uxchat.ui.row.ChatRowVideo

/**
 * Presenter that binds [ChatRowVideo] to the host.
 */
class ChatRowVideoPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
            = ChatRowVideo<T>(host, parent, viewType)

    override fun onBubbleClick(view: View, `message`: ChatMessage) {
        super.onBubbleClick(view, message)
        // A null result from getAsVideoBody skips the log line.
        val body = message.getAsVideoBody
        if (body != null){
            log("video view is on click");
        }
    }
}
