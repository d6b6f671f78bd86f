/*
 * Implements the app's chat conversation on top of a Hyphenate EMConversation, looked up by peer
 * id and SDK conversation type. The SDK conversation is fetched from the chat manager on every
 * access. When the SDK has no such conversation, each operation does nothing or returns null or
 * zero. Message lists are wrapped as HXMessage, and each message is marked read as it is mapped.
 * The class also turns a message into shareable BaseContent and reads drafts by the wrapped
 * session's id.
 */
package ucux.mdl.uxchat.hxchat

import andme.core.exception.ToastException
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMConversation.EMConversationType
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import halo.android.content.PigStorage
import java.io.File
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.ImageContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.session.pm.PMSessionResult
import ucux.mdl.chat.conversation.ChatConversation.ChatConversationType
import ucux.mdl.chat.conversation.ChatConversationBase
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatHXMessageBody
import ucux.mdl.chat.transmission.ChatTransmission
import ucux.mdl.im.chat.impl.CommonChatBiz
import ucux.mdl.uxchat.hxchat.message.HXMessage

open class HXConversation(var pmSession: PMSessionResult, val toChatUserId: String, override val conversationType: ChatConversationType) : ChatConversationBase() {

    /**
     * Created on first use. It receives this conversation and its app-level type.
     */
    override val transmission: ChatTransmission by lazy {
        HXTransmission(this, conversationType)
    }

    /**
     * Evaluated once at construction. This works because conversationType is a constructor
     * property, already set when the hxConversationType getter runs.
     */
    protected val realConversationType: EMConversationType = hxConversationType

    /**
     * No backing field: every read asks the chat manager again and may yield null.
     */
    private val hxConversation: EMConversation?
        get() = EMManager.chatManager.getConversation(toChatUserId, realConversationType)

    // Prefers the message's attached content; otherwise builds one from the Hyphenate message body.
    override fun getShareContent(message: ChatMessage): BaseContent? {
        // Any argument that is not an HXMessage fails with IllegalArgumentException before content
        // is examined.
        require(message is HXMessage) { "无法支持该内容类型分享 $message" }

        // Attached content wins. Otherwise a missing body or a body that is not ChatHXMessageBody
        // raises ToastException.
        return message.baseContent ?: (message.body ?: throw ToastException("message body is empty."))
                .let {
                    if (it !is ChatHXMessageBody) {
                        throw ToastException("无法支持该内容类型分享 $message")
                    }
                    // Only TEXT, IMAGE, VIDEO and FILE are converted; any other type yields null.
                    when (message.type) {
                        ChatMessage.Type.TEXT -> TextContent().apply {
                            desc = ((it.content) as EMTextMessageBody).message
                        }

                        ChatMessage.Type.IMAGE -> ImageContent().apply {
                            val imgBody = it.content as EMImageMessageBody
                            val imgLocalPath = imgBody.localUrl
                            val imgRemoteThumbPath = imgBody.thumbnailUrl
                            val imgRemoteSmallPath = imgBody.remoteUrl

                            // The local path is kept only if that file still exists on disk.
                            // Remote URLs are copied only when non-empty, so the content's own
                            // defaults remain otherwise.
                            if (!imgLocalPath.isNullOrEmpty() && File(imgLocalPath).exists()) {
                                localPath = imgLocalPath
                            }
                            if (!imgRemoteSmallPath.isNullOrEmpty()) {
                                lUrl = imgRemoteSmallPath
                            }
                            if (!imgRemoteThumbPath.isNullOrEmpty()) {
                                thumbImg = imgRemoteThumbPath
                            }
                         }

                        ChatMessage.Type.VIDEO -> VideoContent().apply {
                            val videoBody = it.content as EMVideoMessageBody

                            title = videoBody.fileName
                            // The SDK duration is converted to the Float field of VideoContent.
                            duration = videoBody.duration.toFloat()
                            localThumbUrl = videoBody.localThumb
                            dataUrl = videoBody.remoteUrl
                            thumbImg = videoBody.thumbnailUrl
                            length = videoBody.videoFileLength

                            // If the downloaded file is gone, the local path points at the cache
                            // location derived from the remote URL instead.
                            localDataUrl = if (File(videoBody.localUrl).exists()) {
                                 videoBody.localUrl
                            }else {
                                createVideoLocalPath(dataUrl)
                            }
                        }

                        ChatMessage.Type.FILE -> FileContent().apply {
                            it.content.let { bodyContent ->
                                val fileContent = bodyContent as EMNormalFileMessageBody
                                title = fileContent.fileName
                                FileSize = fileContent.fileSize
                                LocalFileUrl = fileContent.localUrl
                                FileUrl = fileContent.remoteUrl
                                secret = fileContent.secret
                            }

                        }

                        else -> null
                    }
                }
    }

    // Cache path named after the last URL segment, always ending in ".mp4".
    fun createVideoLocalPath(remoteUrl: String): String {
        // Example: "a/b/clip" keeps only "clip" after the last slash and becomes
        // <videoCache>/clip.mp4. A slash-free "clip.mp4" is used whole and is not given a second
        // extension.
        var path = PigStorage.getVideoCacheDirectory().run {
            if (remoteUrl.contains("/")) {
                this.absolutePath + File.separator + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1)
            }else {
                this.absolutePath + File.separator + remoteUrl
            }
        }

        if (!path.endsWith(".mp4")) {
            path += ".mp4"
        }

        return path
    }

    /**
     * Comes from the wrapped session. Because pmSession is a var, replacing it changes the id that
     * draftContent looks up.
     */
    val pmsid: Long
        get() = pmSession.getPMSID()

    private val hxConversationType: EMConversationType
        get() {
            // Defaults to one-to-one Chat. Only ChatRoom and GroupChat map to other SDK types.
            var hxConversationType = EMConversationType.Chat
            when (conversationType) {
                ChatConversationType.ChatRoom -> hxConversationType = EMConversationType.ChatRoom

                ChatConversationType.GroupChat -> hxConversationType = EMConversationType.GroupChat
                else -> {}
            }
            return hxConversationType
        }


    override val draftContent: String
        get() = CommonChatBiz.getPMDraft(pmsid.toString())

    override val allMessages: List<ChatMessage>?
        get() {
            hxConversation
                    ?.run {
                        // Marking goes through this class's own method, which fetches the SDK
                        // conversation again for each message.
                        return allMessages?.map {
                            this@HXConversation.markMessageAsRead(it.msgId)
                            HXMessage(it)
                        }
                    }

            // Reached only when the SDK has no conversation for this peer and type.
            return null
        }

    override fun removeMessage(msgId: String) {
        hxConversation?.removeMessage(msgId)
    }

    override fun loadMoreMsgFromDB(startMsgId: String, pageSize: Int): List<ChatMessage>? {
        hxConversation
                ?.run {
                    // Same read-marking and HXMessage wrapping as allMessages, applied to one page
                    // of up to pageSize messages from startMsgId.
                    return loadMoreMsgFromDB(startMsgId, pageSize)?.map {
                        this@HXConversation.markMessageAsRead(it.msgId)
                        HXMessage(it)
                    }
                }

        return null
    }

    override val allMsgCount: Long
        get() = hxConversation?.allMsgCount?.toLong() ?: 0L

    /**
     * This and the methods below delegate straight to the SDK conversation. Each one silently does
     * nothing when that conversation is absent.
     */
    override fun clear() {
        hxConversation?.clear()
    }

    override fun clearAllMessages() {
        hxConversation?.clearAllMessages()
    }

    override fun markAllMessagesAsRead() {
        hxConversation?.markAllMessagesAsRead()
    }

    override fun markMessageAsRead(messageId: String) {
        hxConversation
                ?.markMessageAsRead(messageId)
    }

}
