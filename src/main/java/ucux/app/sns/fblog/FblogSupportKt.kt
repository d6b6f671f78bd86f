/*
 * Converts a RoomAndTopics into a TopicDataHolder, wrapping each pinned and main topic in
 * FblogTopicDisplay; a null receiver gives null.
 */
@file:JvmName("FblogSupportKt")

package ucux.app.sns.fblog

import ucux.app.dns.base.topic.TopicDataHolder
import ucux.entity.session.blog.RoomAndTopics
import ucux.model.sns.fblog.FblogTopicDisplay

fun RoomAndTopics?.toTopicDataHolder(): TopicDataHolder?{
    return this?.let {
        TopicDataHolder().apply {
            topTopics = it.topTopics?.map { FblogTopicDisplay(it) }


            // Only the main topics become a mutable list; the pinned topics stay a read-only List.
            topics = it.mainTopics?.map { FblogTopicDisplay(it) }?.toMutableList()
        }
    }
}
