/*
 * Null-tolerant extension properties for chat messages and content. The direction checks return
 * false for a null message instead of throwing, and chatMessageType turns a BaseContent integer
 * type code into a ChatMessage.Type.
 */
package ucux.mdl.chat.message

import ucux.entity.content.BaseContent

val ChatMessage?.isSender: Boolean get() {
    return this != null && this.direct == ChatMessage.Direct.SEND
}

val ChatMessage?.isReceiver: Boolean get() {
    return this != null && this.direct == ChatMessage.Direct.RECEIVE
}

/**
 * A null content and any unlisted code both yield UNKONWN. Codes 7 and 11 both map to WEBPAGE,
 * while 8 and 12 split into multi and single variants. For example, type 15 gives CARD_CONTENT.
 */
val BaseContent?.chatMessageType: ChatMessage.Type get()  {
    if (this == null) return ChatMessage.Type.UNKONWN
    return when (this.type) {
        1 //文本类型
        -> ChatMessage.Type.TEXT
        2 //图片类型
        -> ChatMessage.Type.IMAGE
        9 //文件类型
        -> ChatMessage.Type.FILE
        7, 11 //站点类型(网页链接)
        -> ChatMessage.Type.WEBPAGE
        8 //多条站点类型
        -> ChatMessage.Type.MULTI_WEBPAGE_CONTENT
        12 //单条站点类型
        -> ChatMessage.Type.SINGLE_WEBPAGE_CONTENT
        101 //信息类型
        -> ChatMessage.Type.INFO_CONTENT
        103 //通知类型
        -> ChatMessage.Type.NOTIFY

        14 //html文本流类型
        -> ChatMessage.Type.HTML_TEXT
        15 //名片类型
        -> ChatMessage.Type.CARD_CONTENT
        16 //图表类型
        -> ChatMessage.Type.CHART_CONTENT
        17 //系统消息类型
        -> ChatMessage.Type.SYS_MSG_CONTENT
        else -> ChatMessage.Type.UNKONWN
    }
}
