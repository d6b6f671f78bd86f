/*
 * Defines named event keys and static helpers that post them through the inherited EventObserver.
 * Organization and friend list changes both go through notifyContactUpdated, so observers get the
 * same EVENT_UPDATE_CONTACT key for both and cannot tell them apart.
 */
package ucux.mdl.contact.content

import ucux.core.content.EventObserver
import ucux.entity.relation.contact.Groups

object ContactEvent : EventObserver() {

    const val EVENT_NEW_FRIEND_NOTIFY = "NEW_FRIEND_NOTIFY"
    const val EVENT_UPDATE_CONTACT = "UPDATE_CONTACT"

    const val EVENT_CONTACT_GROUP_LIST_UPDATED = "CONTACT_GROUP_LIST_UPDATED"
    const val EVENT_CONTACT_GROUP_UPDATED = "CONTACT_GROUP_UPDATED"
    const val EVENT_CONTACT_MEMBER_LIST_UPDATED = "CONTACT_MEMBER_LIST_UPDATED"

    @JvmStatic
    fun notifyContactUpdated() {
        // The payload is the constant 1, so listeners react to the key, not the value.
        post(1, EVENT_UPDATE_CONTACT)
    }

    @JvmStatic
    fun notifyOrganListUpdated() {
        notifyContactUpdated()
    }

    @JvmStatic
    fun notifyUserFriendListUpdated() {
        notifyContactUpdated()
    }

    @JvmStatic
    fun notifyNewFriendPoint() {
        post(1, EVENT_NEW_FRIEND_NOTIFY)
    }

    @JvmStatic
    fun notifyContactGroupUpdated() {
        post(1, EVENT_CONTACT_GROUP_LIST_UPDATED)
    }

    @JvmStatic
    fun notifyContactGroupUpdated(group: Groups) {
        post(group, EVENT_CONTACT_GROUP_UPDATED)
    }

    @JvmStatic
    fun notifyContactMemberListUpdated(gid: Long?) {
        post(gid, EVENT_CONTACT_MEMBER_LIST_UPDATED)
    }
}
