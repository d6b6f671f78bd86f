/*
 * Declares the sending side of a chat: sending whole, text or image messages, resending, revoking
 * and acknowledging reads. Results arrive through one of two callback interfaces. Most send
 * operations take OnMessageSendCallBack, which adds a loading step with progress. Revoke takes the
 * lighter interface, which has only success and failure. Each implementation also reports the
 * conversation type it serves.
 */
package ucux.mdl.chat.transmission

import com.hyphenate.exceptions.HyphenateException
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.message.ChatMessage

interface ChatTransmission {

    fun sendMessage(
            message: ChatMessage,
            callBack: OnMessageSendCallBack?)

    fun sendTextMessage(
            content: String,
            callBack: OnMessageSendCallBack?,
            atMembers:List<String>?)

    fun sendImageMessage(
            imagePath: String,
            sendOriginalImage: Boolean,
            callBack: OnMessageSendCallBack?)

    /**
     * Unlike the other send methods, this one also returns a Boolean in addition to using the
     * callback.
     */
    fun resendMessage(
            message: ChatMessage,
            callBack: OnMessageSendCallBack?): Boolean

    fun revokeMessage(
            message: ChatMessage,
            callback:OnMessageSendLiteCallBack?)


    /**
     * Declared to throw HyphenateException, so callers must handle it.
     */
    @Throws(HyphenateException::class)
    fun ackMessageRead(to:String,messageId: String)

    /*简单的实现*/
    interface OnMessageSendLiteCallBack {
        fun onMessageSendSuccess(message:ChatMessage)
        fun onMessageSendFailed(message:ChatMessage,throwable: Throwable)
    }

    /*用于处理通知上传文件时的进度*/
    interface OnMessageSendCallBack {
        fun onMessageSendLoading(message: ChatMessage, progress:Int, status:String?)
        fun onMessageSendSuccess(message:ChatMessage)
        fun onMessageSendFailed(message: ChatMessage, throwable:Throwable)
    }

    val conversationType: ChatConversation.ChatConversationType
}
