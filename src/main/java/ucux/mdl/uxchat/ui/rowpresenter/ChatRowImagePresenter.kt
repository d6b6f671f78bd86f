/*
 * Creates image chat rows and redraws a received image message's row as its transfer status
 * changes. onCreateChatRow picks a sent or received layout by view type. handleReceivedMessage
 * redraws the row, then registers a status callback whose error, progress and success events each
 * redraw it again.
 */
package ucux.mdl.uxchat.ui.rowpresenter

import android.view.ViewGroup

import com.hyphenate.chat.EMImageMessageBody

import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.ui.ChatRow
import ucux.mdl.chat.ui.ChatRowPresenter
import ucux.mdl.im.R
import ucux.mdl.uxchat.ui.row.ChatRowImage

class ChatRowImagePresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup, viewType: Int): ChatRow<T>
    {
        // view type 1 is the sent-image row
        val layoutId = if (viewType == 1)
            R.layout.chat_message_item_view_image_send
        else
            R.layout.chat_message_item_view_image_rcv

        return ChatRowImage<T>(host, host.inflater.inflate(layoutId, parent, false))
    }

    override fun handleReceivedMessage(message: ChatMessage) {
        super.handleReceivedMessage(message)

        val body = message.body;
        // Only Hyphenate image bodies get the refresh and callback; any other body stops after the
        // base handling.
        if(body is ChatHXMessageBody && body.content is EMImageMessageBody){
            // chatRow is nullable, so with no row bound these redraws are skipped.
            chatRow?.updateContentView(message)
            message.setMessageStatusCallback(object : ChatCallBack{
                override fun onError(code: Int, error: String?) {
                    chatRow?.updateContentView(message)
                }

                override fun onProgress(progress: Int, status: String?) {
                    chatRow?.updateContentView(message)
                }

                override fun onSuccess() {
                    chatRow?.updateContentView(message)
                }

            })
        }
    }
}
