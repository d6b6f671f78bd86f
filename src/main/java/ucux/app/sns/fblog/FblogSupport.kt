/*
 * Reads topic content back from its stored JSON and clears a room's unread notifications.
 * getTopicDesc turns content that is missing or cannot be parsed into an empty description rather
 * than null.
 */
package ucux.app.sns.fblog

import kotlin.jvm.JvmStatic

import ucux.app.managers.UnreadHelper
import ucux.entity.content.BaseContent
import ucux.entity.content.InfoContent
import ucux.entity.content.ListContent
import ucux.lib.convert.toObject
import ucux.model.sns.fblog.Topic

object FblogSupport {

    /**
     * Parses the stored JSON as ListContent, the form that FblogBiz.setTopicContent writes.
     */
    @JvmStatic
    fun getTopicContent(topic: Topic): BaseContent? = topic.cont.toObject(ListContent::class.java)

    @JvmStatic
    fun getTopicDesc(topic: Topic): String = getTopicContent(topic)?.desc ?: ""

    /**
     * 内容结构已改变
     * */
    @Deprecated("内容结构已改变")
    @JvmStatic
    fun getTopicInfoContent(topic: Topic): InfoContent? {
        val content = topic.Cont?.toObject(InfoContent::class.java)
        if (content != null)
            return content

        return null
    }

    fun clearFblogSessionUnreadCount(roomId: Long) {
        UnreadHelper.instance().clearFblogMainTopicNotify(roomId)
    }
}
