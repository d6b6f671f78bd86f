/*
 * Defines the read-only contract every chat message exposes, together with enums for direction,
 * status, content type and conversation kind. The payload is typed as the abstract
 * ChatMessageBody, so different payload sources can be wrapped behind one message shape. Status
 * changes are observed by registering a callback through setMessageStatusCallback instead of
 * polling status.
 */
package ucux.mdl.chat.message

import ucux.mdl.chat.ChatCallBack
import ucux.mdl.chat.message.body.ChatMessageBody

interface ChatMessage {
    enum class Direct {
        SEND, RECEIVE
    }

    /**
     * Each status carries an integer code that differs from its ordinal: CREATE is declared last
     * but has code 0. Compare or store by value, not ordinal.
     */
    enum class Status(val value: Int) {
        SUCCESS(1),
        FAIL(2),
        INPROGRESS(3),
        CREATE(0);
    }

    enum class Type {
        /**
         * 未知的消息类型
         */
        UNKONWN,

        /**
         *
         * 文本消息类型
         */
        TEXT,

        /**
         *
         * 是图片消息类型
         */
        IMAGE,

        /**
         *
         * 是音频消息类型
         */
        VOICE,

        /**
         *
         * 是文件消息类型
         */
        FILE,

        /**
         *
         * 是视频消息类型
         */
        VIDEO,

        /**
         *
         * 是地理位置消息类型
         */
        LOCATION,

        /**
         *
         * 是命令消息类型
         */
        CMD,

        /**
         * 是语音电话类型
         */
        VOICE_CALL,

        /**
         *
         * 是视频电话消息类型
         */
        VIDEO_CALL,

        /**
         *
         * 是通知消息类型
         */
        NOTIFY,

        /**
         *
         * 是html文本流消息类型
         */
        HTML_TEXT,

        /**
         *
         * 是站点消息类型
         */
        WEBPAGE,

        /**
         *
         * 是名片消息类型
         */
        CARD_CONTENT,

        /**
         *
         * 是图表消息类型
         */
        CHART_CONTENT,

        /**
         *
         * 是系统消息类型
         */
        SYS_MSG_CONTENT,

        /**
         *
         * 是单条站点消息类型
         */
        SINGLE_WEBPAGE_CONTENT,

        /**
         *
         * 是多条站点消息类型
         */
        MULTI_WEBPAGE_CONTENT,

        /**
         * 是信息消息
         */
        INFO_CONTENT
    }

    enum class ChatType {
        Chat, GroupChat, ChatRoom, MP
    }

    val from: String?
    val to: String?
    val direct: Direct
    /**
     * Nullable, so a message may exist without any payload.
     */
    val body: ChatMessageBody?
    val chatType: ChatType
    val id: String
    val name: String?
    val avatar: String?
    val progress: Int
    val status: Status
    val messageTime: Long
    val type: Type
    val isListened: Boolean
    /**
     * Unless overridden, a message reports not delivered.
     */
    val isDelivered: Boolean
        get() = false
    /**
     * Unless overridden, a message reports as already read-acked.
     */
    val isReadAcked: Boolean
        get() = true

    fun setMessageStatusCallback(callBack: ChatCallBack?)
}
