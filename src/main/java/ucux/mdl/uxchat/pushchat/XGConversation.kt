/*
 * Presents one subscription account as a chat conversation. Its stored messages are read and
 * deleted through XGBiz, and each MPMsg is wrapped in an XGMessage. Message ids passed in are
 * parsed as LOCALID values, and sending is handed to a lazily built XGTransmission.
 */
package ucux.mdl.uxchat.pushchat

import ucux.entity.content.BaseContent
import ucux.entity.session.mp.MPAccount
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.conversation.ChatConversationBase
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.im.chat.impl.CommonChatBiz
import ucux.mdl.uxchat.pushchat.message.XGMessage

class XGConversation(val mpAccount: MPAccount) : ChatConversationBase() {

    override val conversationType = ChatConversation.ChatConversationType.MP

    /**
     * The transmission is built on first access and reused afterwards, so every caller of
     * transmission shares one instance bound to this conversation.
     */
    private val transmissionLazy = lazy { XGTransmission(this) }

    override val transmission: ChatTransmission
        get() = transmissionLazy.value

    override fun getShareContent(message: ChatMessage): BaseContent? {
        // Only an XGMessage can be shared; any other message type throws instead of returning
        // null.
        return when (message) {
            is XGMessage -> message.baseContent
            else -> throw IllegalArgumentException("无法支持该内容类型分享 $message")
        }
    }

    val mpAccountId get() = mpAccount.accountID

    override val draftContent: String?
        get() = CommonChatBiz.getMPDraft(mpAccountId.toString())

    override val allMessages: List<ChatMessage>?
        get() = XGBiz.loadLatestMsgsFromDB(mpAccountId)?.map { XGMessage(it) }

    override fun removeMessage(msgId: String) {
        // An id that does not parse as a Long is ignored and nothing is deleted.
        msgId.toLongOrNull()?.apply {
            XGBiz.deleteMsgByLocalIdDB(this)
        }
    }

    override fun loadMoreMsgFromDB(startMsgId: String, pageSize: Int): List<ChatMessage>? {
        // A non-numeric start id returns null rather than an empty list.
        return startMsgId.toLongOrNull()?.let {
            return XGBiz.loadMoreMsgsFromDB(mpAccountId, it, pageSize)?.map { msg ->
                XGMessage(msg)
            }
        }
    }

    override fun clear() {
    }

    override val allMsgCount: Long
        get() = XGBiz.queryMsgCountDB(mpAccountId)

    override fun clearAllMessages() {
        XGBiz.deleteAllMsgDB(mpAccountId)
    }

    override fun markAllMessagesAsRead() {

    }

    override fun markMessageAsRead(messageId: String) {
    }

}
