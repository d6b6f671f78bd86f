/*
 * Adapts a Hyphenate EMMessage to the app's ChatMessage interface. The forward payload is parsed
 * lazily from the message's attributes, and its content feeds both the message type and the body.
 * Type, direction and chat type are fixed when the wrapper is built. Status, progress, listened
 * state and body are read from the underlying message on each access.
 */
package ucux.mdl.uxchat.hxchat.message

import com.hyphenate.chat.EMMessage
import ucux.entity.content.BaseContent
import ucux.entity.session.pm.Forward
import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatMessageBody
import ucux.mdl.uxchat.ChatMessageHelper
import ucux.mdl.uxchat.hxchat.HXCallBackWrapper

class HXMessage(val realMessage: EMMessage) : ChatMessage {

    val forward: Forward? by lazy {
        realMessage.fetchForward()
    }

    val baseContent: BaseContent? by lazy {
        forward.fetchBaseContent()
    }

    /**
     * Reading baseContent here forces both lazy values during construction. The two delegates must
     * stay declared above this line: Kotlin runs initializers in order, so the delegate would not
     * exist yet.
     */
    private val realType = ChatMessageHelper.transformToChatMessageType(realMessage, baseContent)
    private val realDirect = realMessage.transformToChatMessageDirect()
    private val realChatType = realMessage.transformToChatType()

    override val type: ChatMessage.Type
        get() {
        return realType
    }

    override val direct: ChatMessage.Direct
        get() {
        return realDirect
    }

    /**
     * The body is not cached. MessageFactory is called again on every read, using the already
     * parsed baseContent.
     */
    override val body: ChatMessageBody
        get() {
        return MessageFactory.createMessageBodyFromHXMessage(realMessage, baseContent)
    }

    override val id: String
        get() {
        // A missing message id becomes an empty string rather than null.
        return realMessage.msgId ?: ""
    }

    override val from: String
        get() {
        return realMessage.from
    }

    override val to: String
        get() {
        return realMessage.to
    }

    override val messageTime: Long
        get() {
        return realMessage.msgTime
    }

    override val chatType: ChatMessage.ChatType
        get() {
        return realChatType
    }

    /**
     * Avatar and name come only from the forward payload, so both are null when the message
     * carries none.
     */
    override val avatar: String?
        get() {
        return forward?.head
    }

    override val name: String?
        get() {
        return forward?.name
    }

    override val status: ChatMessage.Status
        get() {
        return realMessage.transformToChatMessageStatus()
    }

    /**
     * Passing null clears the underlying callback. Otherwise the app callback is wrapped so
     * Hyphenate status events reach it.
     */
    override fun setMessageStatusCallback(callBack: ChatCallBack?) {
        if (callBack == null) {
            realMessage.setMessageStatusCallback(null)
        } else {
            realMessage.setMessageStatusCallback(HXCallBackWrapper(callBack))
        }
    }

    override val progress: Int
        get() {
        return realMessage.progress()
    }

    override val isListened: Boolean
        get() {
        return realMessage.isListened
    }
}
