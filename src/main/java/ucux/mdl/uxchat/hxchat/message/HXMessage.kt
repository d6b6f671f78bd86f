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
     * Reading baseContent here forces both lazy parses during construction. Type, direction and
     * chat type are fixed then, while status and progress are read live.
     */
    private val realType = ChatMessageHelper.transformToChatMessageType(realMessage, baseContent)
    private val realDirect = realMessage.transformToChatMessageDirect()
    private val realChatType = realMessage.transformToChatType()

    override fun getType(): ChatMessage.Type {
        return realType
    }

    override fun getDirect(): ChatMessage.Direct {
        return realDirect
    }

    override fun getBody(): ChatMessageBody {
        // Builds a new body on every call.
        return MessageFactory.createMessageBodyFromHXMessage(realMessage, baseContent)
    }

    override fun getId(): String {
        // Empty string when msgId is null.
        return realMessage.msgId ?: ""
    }

    override fun getFrom(): String {
        return realMessage.from
    }

    override fun getTo(): String {
        return realMessage.to
    }

    override fun getMessageTime(): Long {
        return realMessage.msgTime
    }

    override fun getChatType(): ChatMessage.ChatType {
        return realChatType
    }

    override fun getAvatar(): String? {
        // Avatar and name come from the forwarded payload and are null when the message carries
        // none.
        return forward?.head
    }

    override fun getName(): String? {
        return forward?.name
    }

    override fun getStatus(): ChatMessage.Status {
        return realMessage.transformToChatMessageStatus()
    }

    override fun setMessageStatusCallback(callBack: ChatCallBack?) {
        // Passing null clears any callback already set on the wrapped message.
        if (callBack == null) {
            realMessage.setMessageStatusCallback(null)
        } else {
            realMessage.setMessageStatusCallback(HXCallBackWrapper(callBack))
        }
    }

    override fun getProgress(): Int {
        return realMessage.progress()
    }

    override fun isListened(): Boolean {
        return realMessage.isListened
    }
}
