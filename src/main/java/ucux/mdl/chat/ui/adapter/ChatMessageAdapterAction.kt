/*
 * The contract the chat adapter offers: its conversation, the messages it shows, its status and
 * send callbacks, and ways to refresh, to scroll and to load more.
 */
package ucux.mdl.chat.ui.adapter

import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission

interface ChatMessageAdapterAction{

    /**
     * Declared as ChatConversation, but an implementation may narrow it to a subtype, as
     * ChatMessageAdapter does with ChatConversationBase.
     */
    val conversation : ChatConversation

    val currentAllMessages : List<ChatMessage>

    val messageStatusCallback : ChatCallBack

    val messageSendCallBack : ChatTransmission.OnMessageSendCallBack

    fun refresh()

    fun refreshAndSelectToLast()

    fun refreshAndSelectTo(position: Int)

    fun loadMore() : Boolean
}
