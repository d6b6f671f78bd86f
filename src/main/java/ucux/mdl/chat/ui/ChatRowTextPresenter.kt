/*
 * Builds text chat rows. It picks the received or sent layout by view type and inflates it with
 * the host's inflater, without attaching it to the parent.
 */
package ucux.mdl.chat.ui

import android.view.View
import android.view.ViewGroup

import ucux.mdl.im.R

class ChatRowTextPresenter<T : ChatRow.Host>(host: T) : ChatRowPresenter<T>(host) {

    override fun onCreateChatRow(parent: ViewGroup , viewType : Int): ChatRow<T>? {

        // View types 2 and 4 get the received layout. Every other value, even an unknown one, gets
        // the send layout.
        val layoutId = when(viewType){
            2, 4 ->
                R.layout.chat_message_item_view_text_rcv
            else ->
                R.layout.chat_message_item_view_text_send
        }

        return ChatRowText<T>(host, host.inflater.inflate(layoutId, parent, false))
    }
}
