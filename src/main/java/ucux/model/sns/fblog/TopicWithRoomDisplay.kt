/*
 * Display contract for a topic shown alongside its room, ordered as a DateComparator. Companion
 * helpers recover IDs from the underlying entity.
 */
package ucux.model.sns.fblog

import ucux.entity.content.BaseContent
import ucux.impl.DateComparator

interface TopicWithRoomDisplay : DateComparator {

    val realEntity: Any

    val pic: String
    val defaultPic: Int
    val name: String?
    val dateContent: String?
    val realContentEntity: BaseContent?

    companion object {
        // The is-check smart-casts data, so realEntity is typed as TopicWithRoom and its IDs are
        // reachable. Any other implementation yields null.
        fun getRoomIdFromRealEntity(data: TopicWithRoomDisplay): Long? {
            if (data is TopicWithRoomDisplayImpl) return data.realEntity.RoomID
            return null
        }

        fun getTopicIdFromRealEntity(data: TopicWithRoomDisplay): Long? {
            if (data is TopicWithRoomDisplayImpl) return data.realEntity.TopicID
            return null
        }
    }
}
