/*
 * Maps a Hyphenate EMMessage to the app's ChatMessage.Type. A type carried by attached BaseContent
 * takes priority, and the SDK message type is the fallback. The one-argument overload extracts
 * that content itself and delegates to the two-argument one, so both paths share the same fallback
 * rules.
 */
package ucux.mdl.uxchat

import com.hyphenate.chat.EMMessage
import ucux.entity.content.BaseContent
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.chatMessageType
import ucux.mdl.uxchat.hxchat.message.fetchBaseContent

object ChatMessageHelper {

    @JvmStatic
    fun transformToChatMessageType(message:EMMessage): ChatMessage.Type {
        return transformToChatMessageType(message, message.fetchBaseContent())
    }

    @JvmStatic
    fun transformToChatMessageType(message:EMMessage, extraBaseContent: BaseContent?): ChatMessage.Type {
        // The fallback runs when the content is null or its chatMessageType is null. Any SDK type
        // not listed below stays UNKONWN.
        return extraBaseContent?.chatMessageType
                ?: run {
                    var chatMessageType = ChatMessage.Type.UNKONWN
                    when (message.type) {
                        EMMessage.Type.LOCATION -> chatMessageType = ChatMessage.Type.LOCATION

                        EMMessage.Type.FILE -> chatMessageType = ChatMessage.Type.FILE

                        EMMessage.Type.VOICE -> chatMessageType = ChatMessage.Type.VOICE

                        EMMessage.Type.VIDEO -> chatMessageType = ChatMessage.Type.VIDEO

                        EMMessage.Type.IMAGE -> chatMessageType = ChatMessage.Type.IMAGE

                        // The voice-call flag is checked first, so a text message carrying both
                        // flags becomes VOICE_CALL. Missing attributes default to false, which
                        // gives TEXT.
                        EMMessage.Type.TXT -> chatMessageType = if (message.getBooleanAttribute("is_voice_call", false)) {
                            ChatMessage.Type.VOICE_CALL
                        } else if (message.getBooleanAttribute("is_video_call", false)) {
                            ChatMessage.Type.VIDEO_CALL
                        } else {
                            ChatMessage.Type.TEXT
                        }
                        else -> {}
                    }

                    chatMessageType
                }


    }

}
