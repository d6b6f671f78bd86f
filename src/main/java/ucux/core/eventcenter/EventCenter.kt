/*
 * Routes app-wide notifications through the default EventBus. Subscribers register and unregister
 * here, and each post method sends a payload tagged with one of the string constants so that
 * receivers can filter by tag. Any failure from unregister is swallowed: its stack trace is
 * printed in debuggable builds, then it is forwarded to the core exception handler.
 */
package ucux.core.eventcenter

import andme.core.AMCore
import org.simple.eventbus.EventBus
import ucux.entity.common.ADType
import ucux.entity.session.blog.Room

/**
 * Event center
 * Singleton pattern
 */
object EventCenter {


    fun registerEventBus(subscriber: Any) {
        eventBus.register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        val dbg = AMCore.isDebuggable()
        try {
            eventBus.unregister(subscriber)
        } catch (t: Throwable) {
            if (dbg) {
                t.printStackTrace()
            }
            AMCore.exceptionHandlerAM.handleCatchException(t)
        }

    }

    /*=================================================Advs=================================================*/
    /**
     * AD type
     */
    const val EVENT_UPDATE_ADS = "EVENT_UPDATE_ADS"
    @JvmStatic
    fun postADUpdatedEvent(@ADType adType: Int) {
        // The ad type is the payload, and the tag marks it as an ad update.
        eventBus.post(adType, EVENT_UPDATE_ADS)
    }

    /*=================================================UXTab=================================================*/
    const val RESET_UX_HEADER_TITLE = "RESET_UX_HEADER_TITLE"
    @JvmStatic
    fun postUpdateUXTabTitle() {
        // The payload 1 is a fixed placeholder, so receivers act on the tag alone.
        eventBus.post(1, RESET_UX_HEADER_TITLE)
    }

    /*=================================================Discover=================================================*/
    const val EVENT_RECOMMEND_ROOM_UPDATE = "RECOMMEND_ROOM_UPDATE"
    @JvmStatic
    fun postRecommendRoomChanged(rooms: List<Room>?) {
        // A null list is posted as an empty list, so subscribers to this tag never receive null.
        eventBus.post(rooms?: listOf<Room>(), EVENT_RECOMMEND_ROOM_UPDATE)
    }

    const val EVENT_UPDATE_FOLLOWED_ROOM = "UPDATE_FOLLOWED_ROOM"
    @JvmStatic
    fun postFollowedRoomUpdated() {
        // The payload 1 carries no data, and only the tag matters.
        eventBus.post(1, EVENT_UPDATE_FOLLOWED_ROOM)
    }

    /**
     * The getter runs on every access, so each call goes to whatever EventBus.getDefault() returns
     * at that moment.
     */
    private val eventBus: EventBus
        get() = EventBus.getDefault()
}
