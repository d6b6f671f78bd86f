/*
 * Broadcasts room changes to observers. Refreshes of the recommended and followed room lists go
 * through EventCenter, while room detail, follow, unfollow and reload events are posted through
 * the inherited EventObserver post, using one of the string keys declared here. These methods
 * return early on a null room, so they never post a null Room under the detail, follow or unfollow
 * keys.
 */
package ucux.app.sns.fblog

import kotlin.jvm.JvmStatic

import ucux.core.content.EventObserver
import ucux.core.eventcenter.EventCenter
import ucux.entity.session.blog.Room

/**
 * 圈子事件
 */
object RoomEvent : EventObserver() {
    const val EVENT_RECOMMEND_ROOM_UPDATE = "RECOMMEND_ROOM_UPDATE"
    const val EVENT_UPDATE_FOLLOWED_ROOM = "UPDATE_FOLLOWED_ROOM"
    const val EVENT_ROOM_DETAIL_UPDATE = "ROOM_DETAIL_CHANGED"
    const val EVENT_ROOM_FOLLOWED = "ROOM_FOLLOWED"
    const val EVENT_ROOM_FOLLOW_CANCELED = "ROOM_FOLLOW_CANCELED"
    const val EVENT_RELOAD_ROOM_LIST = "RELOAD_ROOM_LIST"
    /**
     * 推荐圈子列表信息发表更新时调用
     */
    @JvmStatic
    fun notifyRecommendRoomChanged(rooms: List<Room?>?) {
        // Null entries are removed before posting, but a null list is passed on as null rather
        // than as an empty list.
        EventCenter.postRecommendRoomChanged(rooms?.filterNotNull())
    }

    /**
     * 关注圈子列表更新时调用
     */
    @JvmStatic
    fun notifyFollowedRoomUpdated() {
        EventCenter.postFollowedRoomUpdated()
    }

    /**
     * 圈子详情更新时调用
     */
    @JvmStatic
    fun notifyRoomDetailChanged(room: Room?) {
        if (room == null) {
            return
        }
        post(room, EVENT_ROOM_DETAIL_UPDATE)
    }

    @JvmStatic
    fun notifyRoomFollowed(room: Room?) {
        if (room == null) {
            return
        }
        post(room, EVENT_ROOM_FOLLOWED)
    }

    @JvmStatic
    fun notifyRoomFollowCanceled(room: Room?) {
        if (room == null) {
            return
        }
        post(room, EVENT_ROOM_FOLLOW_CANCELED)
    }

    /**
     * 重新加载圈子列表
     */
    @JvmStatic
    fun notifyReloadRoomList() {
        // This event carries no data, so the key string itself is passed as the payload.
        post(EVENT_RELOAD_ROOM_LIST, EVENT_RELOAD_ROOM_LIST)
    }
}
