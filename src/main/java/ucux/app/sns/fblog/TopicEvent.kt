/*
 * Posts topic events through the inherited EventObserver post, pairing a payload with one of the
 * string keys declared below. The new-comment and push notifications carry only the placeholder
 * value 1, so subscribers learn that something changed but not what. The send, update, delete and
 * comment-count events carry the affected Topic, TopicDisplay or FblogTopicCommentCountState, so
 * listeners must cast the payload to the type that matches each key.
 */
package ucux.app.sns.fblog

import kotlin.jvm.JvmStatic

import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.core.content.EventObserver
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.Topic

object TopicEvent : EventObserver() {
    const val EVENT_ON_TOPIC_SEND_SUCCESS = "EVENT_TOPIC_SEND_SUCCESS"
    const val EVENT_NEW_TOPIC_COMMENT = "NEW_TOPIC_COMMENT"
    const val EVENT_TOPIC_UPDATE = "EVENT_TOPIC_UPDATE"
    const val EVENT_ROOM_MAIN_TOPIC_PUSH = "EVENT_ROOM_MAIN_TOPIC_PUSH"
    const val EVENT_TOPIC_DELETE = "EVENT_TOPIC"
    const val EVENT_UPDATE_TOPIC_COMMENT_COUNT = "EVENT_UPDATE_TOPIC_COMMENT_COUNT"

    /**
     * 提醒列表更新
     */
    @JvmStatic
    fun notifyNewComment() {
        post(1, EVENT_NEW_TOPIC_COMMENT)
    }

    /**
     * 收到主题推送消息
     */
    @JvmStatic
    fun notifyMainTopicByPushMessage() {
        post(1, EVENT_ROOM_MAIN_TOPIC_PUSH)
    }

    @JvmStatic
    fun notifyTopicSendSuccess(topic: Topic) {
        post(topic, EVENT_ON_TOPIC_SEND_SUCCESS)
    }

    @JvmStatic
    fun notifyTopicChanged(topic: TopicDisplay) {
        post(topic, EVENT_TOPIC_UPDATE)
    }

    @JvmStatic
    fun notifyTopicDelete(topic: TopicDisplay) {
        post(topic, EVENT_TOPIC_DELETE)
    }

    @JvmStatic
    fun notifyTopicCommentCountChanged(state: FblogTopicCommentCountState) {
        post(state, EVENT_UPDATE_TOPIC_COMMENT_COUNT)
    }
}
