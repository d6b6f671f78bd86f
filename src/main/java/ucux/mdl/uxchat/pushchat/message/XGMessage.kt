/*
 * Adapts a stored MPMsg to the ChatMessage interface so the shared chat UI can show it as an MP
 * chat row. Content, type and direction are read once through lazy properties and then cached.
 * Status, progress, avatar, name and body are read again from the wrapped message on every access.
 * Sender, status and content type decide how a row is classified and drawn.
 */
package ucux.mdl.uxchat.pushchat.message

import ucux.entity.content.BaseContent
import ucux.entity.session.mp.MPMsg
import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.chatMessageType
import ucux.mdl.chat.message.body.ChatMessageBody
import ucux.mdl.uxchat.hxchat.message.MessageFactory

class XGMessage(val realMessage: MPMsg) : ChatMessage
{
    val baseContent: BaseContent? by lazy {
        realMessage.baseContent
    }

    // A missing local id becomes "0", so every message without one yields the same id string.
    override val id: String
        get() = (realMessage.localid ?: 0L).toString()

    override val messageTime: Long
        get() = realMessage.date.time

    private val realType by lazy {
        baseContent.chatMessageType
    }

    // Sender code 2 marks an outgoing message, and any other value is shown as received. Because
    // the result is lazy, it does not follow later changes to sender.
    private val realDirect by lazy {
        when (realMessage.sender)
        {
            2 -> ChatMessage.Direct.SEND
            else -> ChatMessage.Direct.RECEIVE
        }
    }

    override val type: ChatMessage.Type
        get() {
        return realType
    }

    override val direct: ChatMessage.Direct
        get() {
        return realDirect
    }

    // This is not cached: each read builds a new body from the content, or gives null when the
    // message has no content.
    override val body: ChatMessageBody?
        get() = baseContent?.run {
        MessageFactory.createMessageBodyFromBaseContent(this)
    }

    override val chatType: ChatMessage.ChatType
        get() {
        return ChatMessage.ChatType.MP
    }

    // null for a message the user sent (XGTransmission.createMPMsg gives it no Pic or Name): the row shows the default avatar
    override val avatar: String?
        get() {
        return realMessage.pic
    }

    override val name: String?
        get() {
        return realMessage.name
    }

    override val status: ChatMessage.Status
        get() {
        // Status codes 1, 2 and 3 map to success, failure and in progress, and 0 or any other code
        // reads as CREATE.
        return when (realMessage.status)
        {
            1 -> ChatMessage.Status.SUCCESS
            2 -> ChatMessage.Status.FAIL
            3 -> ChatMessage.Status.INPROGRESS
            else -> ChatMessage.Status.CREATE
        }
    }

    override val progress: Int
        get() {
        // No partial progress is tracked: a message reads 100 once its status maps to SUCCESS and
        // 0 otherwise, including while it is in progress.
        if (status == ChatMessage.Status.SUCCESS)
            return 100
        return 0
    }

    override val isListened: Boolean
        get() {
        return false
    }

    override val from: String
        get() = ""

    override val to: String
        get() = ""

    override fun setMessageStatusCallback(callBack: ChatCallBack?)
    {

    }
}
