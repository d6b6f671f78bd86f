/*
 * Wraps a TopicWithRoom for display. Room picture, name and creation date are read directly from
 * the entity, and the date is formatted with friendlyString. Content is parsed lazily into list
 * content.
 */
package ucux.model.sns.fblog

import java.util.Date

import pritaria.util.friendlyString

import ucux.bl.R
import ucux.entity.content.BaseContent

class TopicWithRoomDisplayImpl(override val realEntity: TopicWithRoom) : TopicWithRoomDisplay {

    override val pic: String by realEntity::RoomPic

    override val defaultPic: Int get() = R.drawable.placeholder_room

    override val name: String by realEntity::RoomName

    override val dateContent: String?
        get() = realEntity.CDate.friendlyString()

    private var realContent: BaseContent? = null

    // Parsed from Cont on first access and cached afterwards
    override val realContentEntity: BaseContent?
        get() {
            // Content is parsed only when Cont is non-null and non-empty. If tryParseToListContent
            // returns null, nothing is cached, so each later access parses again.
            if (!(realEntity.Cont?.isEmpty() ?: true) && realContent == null)
                realContent = BaseContent.tryParseToListContent(realEntity.Cont)
            return realContent
        }

    override val date: Date? by realEntity::CDate

    override val isAsc: Boolean
        get() = false
}
