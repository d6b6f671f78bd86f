/*
 * Builds outgoing Hyphenate SDK messages for each content kind and maps received EMMessage objects
 * to the app's ChatMessageBody types. Each create*Message method lets the SDK factory build the
 * message with its target, then sets chatType afterwards; the default is one-to-one Chat. Body
 * mapping prefers an app BaseContent when one is available, wrapping it in ChatBaseContentBody;
 * otherwise the SDK body itself is wrapped in ChatHXMessageBody. createHXNormalFileBody goes the
 * other way, turning a FileContent into an SDK file body whose local path is looked up through
 * FileShareBiz.
 */
package ucux.mdl.uxchat.hxchat.message

import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.chat.EMTextMessageBody

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import org.json.JSONArray

import ucux.biz.FileShareBiz
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatBaseContentBody
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.message.body.ChatMessageBody
import ucux.mdl.uxchat.ChatMessageHelper

object MessageFactory {
    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    fun createCMDMessage(action: String, toTarget: String, chatType: EMMessage.ChatType): EMMessage {
        // createSendMessage takes no recipient, unlike the other factories here, so the target
        // must be assigned separately below or the command message has no destination.
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        message.chatType = chatType
        val body = EMCmdMessageBody(action)
        message.addBody(body)
        message.to = toTarget
        return message
    }

    const val ACTION_REVOKE = "REVOKE_FLAG"

    private fun setAtMembers(message: EMMessage, atMembers: List<String>): EMMessage {
        // The member list is stored under the "em_at_list" attribute as a JSON array, so
        // listOf("u1", "u2") becomes ["u1","u2"]; the message is changed in place and the same
        // instance is returned.
        message.setAttribute("em_at_list", JSONArray(atMembers))
        return message
    }

    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createTextMessage(
        toTarget: String,
        content: String,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat,
        atMembers: List<String>? = null
    ): EMMessage {
        val message = EMMessage.createTxtSendMessage(content, toTarget)
        message.chatType = chatType
        // A null or empty list skips the attribute entirely, so ordinary text messages carry no
        // mention list at all.
        if (!atMembers.isNullOrEmpty()) {
            setAtMembers(message, atMembers)
        }
        return message
    }


    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createImageMessage(
        toTarget: String,
        imagePath: String,
        sendOriginalImage: Boolean = false,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    ): EMMessage {
        val message = EMMessage.createImageSendMessage(imagePath, sendOriginalImage, toTarget)
        message.chatType = chatType
        return message
    }

    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createVideoMessage(
        toTarget: String,
        videoPath: String,
        thumbPath: String,
        timeLength: Int,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    ): EMMessage {
        val message = EMMessage.createVideoSendMessage(videoPath, thumbPath, timeLength, toTarget)
        message.chatType = chatType
        return message
    }

    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createFileMessage(
        toTarget: String,
        filePath: String,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    ): EMMessage {
        val message = EMMessage.createFileSendMessage(filePath, toTarget)
        message.chatType = chatType
        return message
    }

    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createVoiceMessage(
        toTarget: String,
        filePath: String,
        timeLength: Int,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    ): EMMessage {
        val message = EMMessage.createVoiceSendMessage(filePath, timeLength, toTarget)
        message.chatType = chatType
        return message
    }

    /**
     * to: 聊天的对象username, 聊天室roomId, 群组groupId
     */
    @JvmStatic
    @JvmOverloads
    fun createLocationMessage(
        toTarget: String,
        latitude: Double,
        longitude: Double,
        locationAddress: String,
        chatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    ): EMMessage {
        val message =
            EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toTarget)
        message.chatType = chatType
        return message
    }

    /**
     * 从当前EMMessage 提取出ChatMessage.Body
     * EMMessage mapping ChatMessage.Body
     * @param message SDK 消息对象
     * @return ChatMessage.body
     */
    fun createMessageBodyFromHXMessage(message: EMMessage): ChatMessageBody {
        // Whatever fetchBaseContent yields goes to the two-argument overload, which decides
        // between the app content body and the wrapped SDK body.
        val baseContent = message.fetchBaseContent()
        return createMessageBodyFromHXMessage(message, baseContent)
    }

    /**
     * 从当前EMMessage 提取出ChatMessage.Body
     * @see ChatMessageHelper.transformToChatMessageType 获取消息的类型
     */
    @JvmStatic
    fun createMessageBodyFromHXMessage(message: EMMessage,
                                       extraBaseContent: BaseContent?): ChatMessageBody {
        // App-level content always wins over the SDK body, so a message that has both is
        // represented by its BaseContent and the type lookup below is never reached.
        if (extraBaseContent != null) {
            return createMessageBodyFromBaseContent(extraBaseContent)
        }
        // Past the early return, extraBaseContent is always null, so the type is derived from the
        // message alone. Every listed type produces the same wrapper around message.body; the
        // separate branches only record which types are handled.
        return when (ChatMessageHelper.transformToChatMessageType(message, extraBaseContent)) {
            ChatMessage.Type.TEXT -> {
                ChatHXMessageBody(message.body)
            }
            // Notifications and voice or video call records also keep their raw SDK body.
            ChatMessage.Type.NOTIFY, ChatMessage.Type.VOICE_CALL, ChatMessage.Type.VIDEO_CALL -> {
                ChatHXMessageBody(message.body)
            }
            ChatMessage.Type.IMAGE -> {
                ChatHXMessageBody(message.body)
            }
            ChatMessage.Type.FILE -> {
                ChatHXMessageBody(message.body)
            }
            ChatMessage.Type.VOICE -> {
                ChatHXMessageBody(message.body)
            }
            ChatMessage.Type.VIDEO -> {
                ChatHXMessageBody(message.body)
            }
            // Any type after LOCATION that is not listed falls to the else branch, which drops the
            // real body and substitutes a fixed placeholder text body.
            ChatMessage.Type.LOCATION -> {
                ChatHXMessageBody(message.body)
            }

            else -> {
                // 兜底方案
                ChatHXMessageBody(EMTextMessageBody("暂未实现"))
            }
        }
    }

    /**
     * 从 ucux.entity.content.BaseContent 基础类型生成ChatMessage.Body, 其核心就是生成ContentBody.
     * @param baseContent 消息内容实体
     * @return ChatMessage.body
     */
    @JvmStatic
    fun createMessageBodyFromBaseContent(baseContent: BaseContent): ChatMessageBody {
        // The body depends only on the content entity and never looks at an EMMessage, which is
        // why the HX overload can return through here without checking the message type.
        return ChatBaseContentBody(baseContent)
    }

    @JvmStatic
    fun createHXNormalFileBody(content: FileContent): EMNormalFileMessageBody {
        // Fields map one to one: title becomes the file name, FileUrl the remote URL, secret the
        // download secret and FileSize the length.
        val body = EMNormalFileMessageBody()
        body.fileName = content.title
        body.remoteUrl = content.FileUrl
        // localUrl stays null when FileShareBiz has no record for this FID, leaving the body with
        // only its remote URL.
        body.localUrl = FileShareBiz.queryFileByFid(content.FID)?.localUrl
        body.secret = content.secret
        body.fileLength = content.FileSize
        return body
    }
}
