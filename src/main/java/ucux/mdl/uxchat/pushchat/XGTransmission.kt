/*
 * Sends messages for an XGConversation. New text or image content is built into an MPMsg, wrapped
 * in an XGMessage and queued on XGTransmissionExecutor together with the callback. Every send path
 * first runs the reply check, which throws a ToastException when the account disallows replies or
 * no user is cached. Revoking is refused and read acknowledgements are only logged.
 */
package ucux.mdl.uxchat.pushchat

import andme.core.exception.ToastException
import android.util.Log
import java.util.Date
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.TextContent
import ucux.entity.session.mp.MPMsg
import ucux.lib.convert.toJson
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.chat.transmission.ChatTransmission.OnMessageSendCallBack
import ucux.mdl.chat.transmission.ChatTransmission.OnMessageSendLiteCallBack
import ucux.mdl.uxchat.pushchat.message.XGMessage
import ucux.mgr.cache.AppDataCache

class XGTransmission(val conversation: XGConversation) : ChatTransmission {
    override val conversationType = ChatConversation.ChatConversationType.MP


    private fun checkEnableSendMessageThrowable() {
        if (!conversation.mpAccount.allowReply) {
            throw ToastException("此订阅号不允许回复。")
        }
        AppDataCache.instance().user ?: throw ToastException("请重新登录。")
    }

    override fun resendMessage(message: ChatMessage, callBack: OnMessageSendCallBack?): Boolean {
        // The check runs before the type test, so even a non-XGMessage throws when replies are
        // disallowed.
        checkEnableSendMessageThrowable()
        if (message !is XGMessage) return false
        val realMessage = message.realMessage
        // Status is reset to 0, the same value a new message gets in createMPMsg, and the row is
        // saved before the message is queued again.
        realMessage.status = 0
        XGBiz.insertOrReplaceMPMsgDB(realMessage)
        sendMessage(message, callBack)
        return true
    }

    override fun sendMessage(message: ChatMessage, callBack: OnMessageSendCallBack?) {
        checkEnableSendMessageThrowable()
        // Messages of other types are dropped without calling the callback.
        if (message !is XGMessage) return
        XGTransmissionExecutor.enqueueTask(message, callBack)
    }

    override fun sendTextMessage(content: String, callBack: OnMessageSendCallBack?, atMembers: List<String>?) {
        checkEnableSendMessageThrowable()
        val mpMsg = createMPMsg(TextContent().apply {
            desc = content
        })
        sendMessage(XGMessage(mpMsg), callBack)
    }


    override fun sendImageMessage(imagePath: String, sendOriginalImage: Boolean, callBack: OnMessageSendCallBack?) {
        checkEnableSendMessageThrowable()
        val mpMsg = createMPMsg(ImageContent().apply {
            this.localPath = imagePath
        })
        sendMessage(XGMessage(mpMsg), callBack)
    }

    private fun createMPMsg(baseContent: BaseContent): MPMsg {
        val now = Date()
        return MPMsg().apply {
            sender = 2
            date = now
            // The creation time in milliseconds becomes the LOCALID, which XGBiz pages on, so
            // later messages sort after earlier ones.
            localid = now.time
            cont = baseContent.toJson()
            // The user is read again here; the check made by the calling send method is what keeps
            // it non-null.
            bid = AppDataCache.instance().user.uid
            contType = baseContent.type
            mpAccountID = conversation.mpAccountId
            status = 0
        }
    }

    override fun revokeMessage(message: ChatMessage, callback: OnMessageSendLiteCallBack?) {
        throw ToastException("订阅号消息不支持撤回")
    }

    override fun ackMessageRead(to: String, messageId: String) {
        Log.d("DEBUG", "不支持的功能：$this")
    }
}
