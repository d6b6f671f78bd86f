/*
 * Extension helpers that read app data out of Hyphenate messages and map Hyphenate enums onto
 * ChatMessage enums. The forward payload travels as a string attribute. fetchForward decodes it,
 * and fetchBaseContent turns its content into a typed BaseContent, which HXMessage uses for its
 * type and body. The accessors at the end narrow a ChatMessage body to one specific Hyphenate body
 * type.
 */
@file:JvmName("HXMessageKt")

package ucux.mdl.uxchat.hxchat.message

import android.net.Uri
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import ucux.entity.content.BaseContent
import ucux.entity.session.pm.Forward
import ucux.lib.convert.toObject
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.message.body.ChatHXMessageBody

/**
 * Keys of custom attributes attached to an EMMessage.
 */
const val MESSAGE_ATTR_IGNORE_NOTIFICATION = "em_ignore_notification"
const val MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call"
const val MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call"
const val MESSAGE_ATTR_UCUX_MESSAGE = "ucux"

/**
 * A message without this attribute counts as not silent.
 */
fun EMMessage.isSilent(): Boolean {
    return this.getBooleanAttribute(MESSAGE_ATTR_IGNORE_NOTIFICATION, false)
}

// The forwarded payload is stored as URI-encoded JSON in the "ucux" attribute
fun EMMessage.fetchForward(): Forward? {
    // Trimming happens before decoding and the emptiness check after it. An attribute that decodes
    // to nothing therefore yields null instead of reaching the JSON parser.
    return getStringAttribute(MESSAGE_ATTR_UCUX_MESSAGE, null)?.trim()?.let { Uri.decode(it) }?.takeIf { it.isNotEmpty() }?.toObject(Forward::class.java)
}

/**
 * The receiver may be null. A null forward or a blank cont gives null; otherwise the trimmed cont
 * is converted by BaseContent.toRealContent.
 */
fun Forward?.fetchBaseContent(): BaseContent? {
    return this?.cont?.trim()?.takeIf { it.isNotEmpty() }?.let { cont ->
        BaseContent.toRealContent(cont)
    }
}

fun EMMessage.fetchBaseContent(): BaseContent? {
    return fetchForward().fetchBaseContent()
}

/**
 * Any status other than the three listed maps to CREATE.
 */
fun EMMessage.transformToChatMessageStatus(): ChatMessage.Status {
    when (status()) {
        EMMessage.Status.SUCCESS -> {
            return ChatMessage.Status.SUCCESS
        }
        EMMessage.Status.FAIL -> {
            return ChatMessage.Status.FAIL
        }
        EMMessage.Status.INPROGRESS -> {
            return ChatMessage.Status.INPROGRESS
        }
        else -> return ChatMessage.Status.CREATE
    }
}

/**
 * Only RECEIVE maps to RECEIVE; every other direction counts as SEND.
 */
fun EMMessage.transformToChatMessageDirect(): ChatMessage.Direct {
    return if (direct() == EMMessage.Direct.RECEIVE) {
        ChatMessage.Direct.RECEIVE
    } else {
        ChatMessage.Direct.SEND
    }
}

/**
 * Group chats and chat rooms map directly; every other type falls back to one-to-one Chat.
 */
fun EMMessage.transformToChatType(): ChatMessage.ChatType {
    when (this.chatType) {
        EMMessage.ChatType.GroupChat -> {
            return ChatMessage.ChatType.GroupChat
        }
        EMMessage.ChatType.ChatRoom -> {
            return ChatMessage.ChatType.ChatRoom
        }
        else -> {}
    }
    return ChatMessage.ChatType.Chat
}

/**
 * Each accessor reads body and yields null unless it is a ChatHXMessageBody whose content is the
 * requested Hyphenate body type. On an HXMessage, that read builds a fresh body every time.
 */
val ChatMessage.getAsImageBody: EMImageMessageBody?
    get() = (this.body as? ChatHXMessageBody)?.content as? EMImageMessageBody

val ChatMessage.getAsVoiceBody: EMVoiceMessageBody?
    get() = (this.body as? ChatHXMessageBody)?.content as? EMVoiceMessageBody

val ChatMessage.getAsVideoBody: EMVideoMessageBody?
    get() = (this.body as? ChatHXMessageBody)?.content as? EMVideoMessageBody

val ChatMessage.getAsLocationBody: EMLocationMessageBody?
    get() = (this.body as? ChatHXMessageBody)?.content as? EMLocationMessageBody
