/*
 * Base conversation with a fixed page size of 20 and a message list that tops up from the database
 * when the cache holds too few messages.
 */
package ucux.mdl.chat.conversation

import ucux.mdl.chat.message.ChatMessage

abstract class ChatConversationBase : ChatConversation {

    val pageSize = 20

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    fun getCurrentAllMessage(): List<ChatMessage>? = allMessages?.toMutableList()?.apply {
        // Example: 5 cached and 50 in the DB loads up to 15 more starting from the first cached id
        // and puts them at the front; a null cache list returns null.
        if (size < allMsgCount && size < pageSize) {
            //从数据库中获取更多的消息，并加入ChatMessageMutableList
            val startMessageId = firstOrNull()?.id ?: ""
            loadMoreMsgFromDB(startMessageId, pageSize - size)?.let {
                if (it.isNotEmpty()) addAll(0, it)
            }
        }
    }


}
