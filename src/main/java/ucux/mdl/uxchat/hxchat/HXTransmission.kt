/*
 * Sends, resends, revokes and acknowledges chat messages for one HXConversation through
 * EMManager.chatManager. The text and image senders first check the session status and build an
 * EMMessage with MessageFactory. They then attach a URI-encoded JSON Forward under the ucux
 * attribute, carrying the sender and PMSID, and pass the message to sendMessage, which sets the
 * chat type and wraps any callback. Revoking sends a REVOKE_FLAG command and, once that succeeds,
 * rewrites the original message's ucux attribute through the companion helpers.
 */
package ucux.mdl.uxchat.hxchat

import andme.core.AMCore
import andme.core.exception.ToastException
import android.net.Uri
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessage.ChatType
import com.hyphenate.exceptions.HyphenateException
import ucux.entity.content.BaseContent
import ucux.entity.session.pm.Forward
import ucux.enums.PMSStatus
import ucux.lib.convert.toJson
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.uxchat.hxchat.message.HXMessage
import ucux.mdl.uxchat.hxchat.message.MessageFactory
import ucux.mdl.uxchat.hxchat.message.fetchForward
import ucux.mgr.cache.AppDataCache

/**
 * 聊天信息传输
 */
class HXTransmission(val conversation: HXConversation,
                     override val conversationType: ChatConversation.ChatConversationType) : ChatTransmission {

    /**
     * Input that is not an HXMessage is ignored without any callback; a null callBack leaves the
     * message's existing status callback in place.
     */
    override fun sendMessage(message: ChatMessage, callBack: ChatTransmission.OnMessageSendCallBack?) {

        // message must be hxmessage
        if (message !is HXMessage) return

        val realMessage = message.realMessage

        // The chat type is set on every send, so a resent message also follows this transmission's
        // conversation type.
        realMessage.chatType = hxChatType

        if (callBack != null) {
            // wrap a HXEMCallBack wrapper callBack
            realMessage.messageStatusCallback = HXSendCallBackWrapper(message, callBack)
        }

        EMManager.chatManager.sendMessage(realMessage)
    }

    /**
     * Returns false only for input that is not an HXMessage; otherwise the status goes back to
     * CREATE and the same EMMessage is sent again through sendMessage.
     */
    override fun resendMessage(message: ChatMessage, callBack: ChatTransmission.OnMessageSendCallBack?): Boolean {

        // message must be hxmessage
        if (message !is HXMessage) return false

        // reset em message status
        message.realMessage.status = EMMessage.Status.CREATE

        this.sendMessage(message, callBack)
        return true
    }

    @Throws(HyphenateException::class)
    override fun ackMessageRead(to: String, messageId: String) {
        // Delegates to the static helper so that code with no instance uses the same path.
        ackMessageReadEM(to, messageId)
    }

    override fun sendTextMessage(content: String, callBack: ChatTransmission.OnMessageSendCallBack?, atMembers: List<String>?) {
        // Throws ToastException before any message is built when the session status blocks
        // sending.
        checkEnableSendMessageThrowable()
        val message = MessageFactory.createTextMessage(conversation.toChatUserId,
                content, atMembers = atMembers)
        setupMessageAttribute(message)
        sendMessage(HXMessage(message), callBack)
    }

    override fun sendImageMessage(imagePath: String, sendOriginalImage: Boolean, callBack: ChatTransmission.OnMessageSendCallBack?) {
        checkEnableSendMessageThrowable()
        var message = MessageFactory.createImageMessage(conversation.toChatUserId,
                imagePath, sendOriginalImage, hxChatType)
        setupMessageAttribute(message)
        sendMessage(HXMessage(message), callBack)
    }

    /**
     * GroupChat and ChatRoom map to the SDK types of the same name, and every other conversation
     * type becomes ChatType.Chat.
     */
    private val hxChatType: ChatType
        get() = when (conversationType) {
            ChatConversation.ChatConversationType.GroupChat -> ChatType.GroupChat
            ChatConversation.ChatConversationType.ChatRoom -> ChatType.ChatRoom
            else -> ChatType.Chat
        }

    /**
     * createForward runs first and also sets em_apns_ext; the returned Forward then gets the PMSID
     * and content, and is stored as encoded JSON in the same ucux attribute that
     * updateMessageRevoke later reads through fetchForward.
     */
    private fun setupMessageAttribute(message: EMMessage, contentJson: String = "") {
        val forward = createForward(message)
        forward.PMSID = conversation.pmsid
        forward.cont = contentJson
        message.setAttribute("ucux", Uri.encode(forward.toJson()))
    }

    private fun createForward(message: EMMessage): Forward {
        // 推送扩展字段携带PMSID
        message.setAttribute("em_apns_ext", conversation.pmsid)

        val fwd = Forward()
        val user = AppDataCache.instance().user
        // With no cached user, the Forward keeps its default head, name and uid.
        user?.let {
            fwd.head = user.pic
            val myNickName = conversation.pmSession.myNickName
            // A session nickname takes precedence when set; if it is null or empty, the account
            // name is used.
            fwd.name = if (myNickName.isNullOrEmpty()) user.name else myNickName
            fwd.uid = user.uid
        }
        return fwd
    }

    override fun revokeMessage(message: ChatMessage, callback: ChatTransmission.OnMessageSendLiteCallBack?) {
        // require throws IllegalArgumentException for any other ChatMessage type.
        require(message is HXMessage)
        // The command carries the target message's id under msgId.
        val cmdMessage: EMMessage = MessageFactory.createCMDMessage("REVOKE_FLAG", conversation.toChatUserId, hxChatType)
        cmdMessage.setAttribute("msgId", message.id)
        cmdMessage.messageStatusCallback = object : EMCallBack {
            override fun onSuccess() {
                // The local copy is rewritten and saved only after the command succeeds; on error
                // the original message is left unchanged.
                callback?.onMessageSendSuccess(HXMessage(cmdMessage))
                updateMessageRevoke(message.realMessage)
                EMManager.chatManager.updateMessage(message.realMessage)
            }

            override fun onError(code: Int, error: String) {
                callback?.onMessageSendFailed(HXMessage(cmdMessage), RuntimeException("code=$code msg=$error"))
            }

            // Progress of the command is ignored.
            override fun onProgress(progress: Int, status: String) {

            }
        }
        EMManager.chatManager.sendMessage(cmdMessage)
    }

    private fun checkEnableSendMessageThrowable() {
        // Normal, and any status not listed here, allow sending; AllForbid blocks every user
        // except the one whose uid equals the session's cuid.
        when (conversation.pmSession.status) {
            PMSStatus.Normal.value -> {
            }
            PMSStatus.Close.value -> throw ToastException("会话已关闭")
            PMSStatus.InMyBlackList.value -> throw ToastException("对方已被你拉至黑名单")
            PMSStatus.InHisBlackList.value -> throw ToastException("对方已将你拉至黑名单")
            PMSStatus.AllForbid.value -> {
                if (conversation.pmSession.cuid != AppDataCache.instance().user.uid) {
                    throw ToastException("管理员设置了全员禁言")
                }
            }
        }
    }

    companion object {

        @JvmStatic
        @Throws(HyphenateException::class)
        fun ackMessageReadEM(to: String, messageId: String) {
            EMManager.chatManager.ackMessageRead(to, messageId)
        }

        @JvmStatic
        fun createRevokeDesc(message: EMMessage): String {
            // Received messages name the sender from their Forward and sent ones say you revoked;
            // a received message without a Forward, or any thrown error, keeps this default.
            var desc = "该消息已撤回"
            val debuggable = AMCore.isDebuggable
            try {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    val fwd = message.fetchForward()
                    if (fwd != null) {
                        desc = fwd.name + "撤回了一条消息"
                    }
                } else {
                    desc = "您撤回了一条消息"
                }
            } catch (e: Throwable) {
                if (debuggable) {
                    e.printStackTrace()
                }
                // Errors are reported but not rethrown, so a description is still returned.
                AMCore.exceptionHandlerAM.handleCatchException(e)
            }
            return desc
        }

        @JvmStatic
        fun Forward.clone(): Forward {
            val fwd = Forward()
            fwd.PMSID = this.PMSID
            fwd.chatRoomID = this.chatRoomID
            fwd.head = this.head
            fwd.name = this.name
            fwd.uid = this.uid
            fwd.cont = this.cont
            return fwd
        }

        @JvmStatic
        fun updateMessageRevoke(message: EMMessage) {
            val baseContent = BaseContent()
            baseContent.type = 103
            baseContent.desc = createRevokeDesc(message)
            // Expects the ucux attribute written by setupMessageAttribute; a message without it
            // throws NullPointerException here.
            val fwd = message.fetchForward()!!
            val revokedFwd = fwd.clone()
            revokedFwd.cont = baseContent.toJson()
            // Overwrites the ucux attribute in place; revokeMessage then persists the change with
            // updateMessage.
            message.setAttribute("ucux", Uri.encode(revokedFwd.toJson()))
        }
    }
}
