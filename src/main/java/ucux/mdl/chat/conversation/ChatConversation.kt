/*
 * Defines the contract a chat conversation meets: its type, its sending transmission and draft,
 * read marking, removal, listing cached messages and paging more from the database. The default
 * onCreate marks every message as read. The nested MessageCache keeps messages in three maps that
 * addMessage and removeMessage update together: a time-ordered TreeMap whose value is one message
 * or a list of messages sharing a timestamp, an id-to-message map, and an id-to-time map. Every
 * cache method is synchronized on the cache instance.
 */
package ucux.mdl.chat.conversation

import java.util.LinkedList
import java.util.TreeMap
import ucux.entity.content.BaseContent
import ucux.mdl.chat.ChatManager
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.transmission.ChatTransmission

interface ChatConversation {

    /**
     * 获取对话类型
     */
    val conversationType: ChatConversationType

    /**
     * Opening a conversation clears its unread state through this default, so overriding
     * implementations should call super, as ChatConversationBase does.
     */
    fun onCreate() {

        markAllMessagesAsRead()
    }

    fun onDestroy() {

    }


    /**
     * 获取当前消息缓存中，发送消息用的Transmission
     */
    val transmission: ChatTransmission

    /**
     * 获取草稿本
     */
    val draftContent: String?

    /**
     * 将消息标为已读
     *
     * @param messageId 消息id
     */
    fun markMessageAsRead(messageId: String)

    /**
     * 将所有消息标为已读
     */
    fun markAllMessagesAsRead()

    /**
     * 删除消息
     *
     * @param msgId 需要删除的消息Id
     */
    fun removeMessage(msgId: String)


    /**
     * 获取分享消息的ChatContent
     */
    fun getShareContent(message: ChatMessage): BaseContent?

    /**
     * 获取缓存队列中的所有消息
     */
    val allMessages: List<ChatMessage>?

    /**
     * 获取数据库中的所有消息数量
     *
     * @return 消息数量
     */
    val allMsgCount: Long

    /**
     * 清空当前列表缓存并重置最后一条消息
     */
    fun clearAllMessages()

    /**
     * 清空当前会话，包括消息和缓存
     */
    fun clear()

    /**
     * 从DB中加载更多的消息到缓存中
     *
     * @param startMsgId 开始消息ID
     * @param pageSize 最大摄取消息数量
     * @return 摄取的消息列表
     */
    fun loadMoreMsgFromDB(startMsgId: String, pageSize: Int): List<ChatMessage>?


    enum class ChatConversationType{
        Chat,   //私聊
        GroupChat,  //群聊
        ChatRoom,   //聊天室
        MP
    }

    /**
     * The maps stay in step: an id in messages has its time in idTimeMap and sits in exactly one
     * bucket of sortedMessages.
     */
    class MessageCache<T: ChatMessage> {

        /**
         * 排序后的ChatMessage队列
         * Key：消息的messageTime
         * Value：单个T对象或者对象List
         */
        var sortedMessages: TreeMap<Long, Any> = TreeMap(MessageComparator())

        /**
         * 消息去重字典
         * Key：消息id
         * Value：T对象
         */
        var messages: MutableMap<String, T> = HashMap()
        /**
         * Records the time each id was filed under, so removeMessage goes straight to its bucket
         * instead of scanning sortedMessages.
         */
        var idTimeMap: MutableMap<String, Long> = HashMap()

        /**
         * Set on the first timestamp collision and never set back to false, not even by clear;
         * while it is false every value in sortedMessages is a single message.
         */
        var hasDuplicateTime: Boolean = false

        val sortByServerTime: Boolean = ChatManager.chatOptions.isSortMessageByServerTime

        /**
         * 通过id获取消息
         * @param msgId 消息id
         */
        @Synchronized
        fun getMessage(msgId: String?): T? {
            // A null or empty id returns null without a lookup.
            return if(msgId.isNullOrEmpty()) null else messages[msgId]
        }

        /**
         * Each addMessage re-enters the same lock, so the whole batch is added with no other cache
         * call interleaved.
         */
        @Synchronized
        fun addMessages(msgs: List<T>) {
            msgs.forEach {
                addMessage(it)
            }
        }

        /**
         * 将标准Message装在到缓存中
         * @param msg 需要添加的消息
         */
        @Synchronized
        fun addMessage(msg: T?) {
            // Null messages, messages without an id, those with messageTime zero or below, and CMD
            // messages are dropped silently and enter no map.
            if(msg == null) return
            val id = msg.id
            if(id.isNullOrEmpty()) return
            if(msg.messageTime <= 0
                    || id.isEmpty()
                    || msg.type == ChatMessage.Type.CMD)
                return
            // Re-adding a known id removes the old entry first, so the message is re-filed under
            // its new messageTime and never sits in two buckets.
            if(messages.containsKey(id)) {
                removeMessage(id)
            }
            val time = msg.messageTime
            // Example: A at 1000 is stored alone; B at 1000 turns the value into the LinkedList
            // [A, B]; C at 1000 is appended, giving [A, B, C], so ties keep insertion order.
            if(sortedMessages.containsKey(time)) {
                hasDuplicateTime = true
                val o = sortedMessages[time]
                if(o != null) {
                    if (o is ChatMessage) {
                        sortedMessages[time] = LinkedList<Any>().also {
                            it.add(o)
                            it.add(msg)
                        }
                    }
                    else if (o is MutableList<*>) {
                        (o as? MutableList<Any>)?.add(msg)
                    }
                }
            }
            else {
                sortedMessages[time] = msg
            }
            messages[id] = msg
            idTimeMap[id] = time
        }

        /**
         * 通过id删除消息
         * @param msgId 需要删除的消息id
         */
        @Synchronized
        fun removeMessage(msgId: String?) {
            // A null, empty or unknown id is a no-op.
            if(msgId.isNullOrEmpty()) return
            if(messages[msgId] == null) return
            idTimeMap[msgId]?.let { localTime ->
                if(hasDuplicateTime && sortedMessages.containsKey(localTime)) {
                    val o = sortedMessages[localTime]
                    if(o is MutableList<*>) {
                        (o as? MutableList<Any>)?.let {
                            for(ot in it) {
                                // The loop breaks right after the removal, so its iterator never
                                // advances over the changed list. A bucket left with one message
                                // stays a list, which the list branches of getAllMessages and
                                // getLastMessage handle.
                                if(ot is ChatMessage && ot.id == msgId) {
                                    it.remove(ot)
                                    if(it.isEmpty()) sortedMessages.remove(localTime)
                                    // 消息id唯一，删除后即退出遍历
                                    break
                                }
                            }
                        }
                    }
                    else {
                        sortedMessages.remove(localTime)
                    }
                }
                else {
                    sortedMessages.remove(localTime)
                }
                idTimeMap.remove(msgId)
            }
            messages.remove(msgId)
        }

        /**
         * 获取缓存队列中的所有消息，按照messageTime排列
         */
        @Synchronized
        fun getAllMessages(): List<T> {
            val list = mutableListOf<T>()
            // Fast path when no bucket has ever been a list; either way the result runs in
            // ascending messageTime, with ties in the order they were added.
            if(!hasDuplicateTime) {
                for(o in sortedMessages.values) {
                    list.add(o as T)
                }
            }
            else {
                for(o in sortedMessages.values) {
                    if(o is List<*>) {
                        list.addAll(o as List<T>)
                    }
                    else {
                        list.add(o as T)
                    }
                }
            }
            return list
        }

        /**
         * The last key holds the newest time; if its bucket is [B, C] at 2000, C is returned.
         */
        @Synchronized
        fun getLastMessage(): T? = if(sortedMessages.isEmpty()) null else sortedMessages.lastEntry().value.let {
            if(it is ChatMessage) it as T
            else if (it is List<*>) (if(it.isNotEmpty()) it[it.size - 1] else null) as? T
            else null
        }

        /**
         * Emptiness is judged by sortedMessages alone, which the add and remove paths keep in step
         * with messages.
         */
        @Synchronized
        fun isEmpty(): Boolean = sortedMessages.isEmpty()

        @Synchronized
        fun clear() {
            sortedMessages.clear()
            messages.clear()
            idTimeMap.clear()
        }

        /**
         * 自定义消息排序比较器
         */
        class MessageComparator: Comparator<Any> {
            /**
             * Keys are Long messageTime values, and the sign of their difference gives ascending
             * order; compare(1500, 1200) gives l = 300 and returns 1, so 1200 sorts first.
             */
            override fun compare(o1: Any?, o2: Any?): Int {
                return compare((o1 as Number).toLong(), (o2 as Number).toLong())
            }

            fun compare(time0: Long, time1: Long): Int {
                val l = time0 - time1
                return if (l > 0) 1 else if (l == 0L) 0 else -1
            }
        }
    }

}
