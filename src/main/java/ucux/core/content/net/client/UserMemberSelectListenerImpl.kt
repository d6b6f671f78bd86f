/*
 * Relays member-selection close and confirm events from one shared object to registered listeners,
 * notifying each in insertion order and then removing it, so a listener hears at most one event
 * per registration.
 */
package ucux.core.content.net.client

import android.app.Activity
import ucux.entity.sws.common.SwsUserMember

object UserMemberSelectListenerImpl : UserMemberSelectListener {
    val listeners: MutableList<UserMemberSelectListener> = ArrayList()

    fun addListener(listener: UserMemberSelectListener) {
        synchronized(listeners) {
            // A listener equal by == to one already registered is ignored, so registering twice
            // still yields one notification.
            for (l in listeners) if (l == listener) return
            listeners.add(listener)
        }
    }

    fun removeListener(listener: UserMemberSelectListener) {
        listeners.removeAll { it == listener }
    }

    // Each listener is notified once and then dropped.
    override fun onUserMemberSelectClosed(activity: Activity?) {
        synchronized(listeners) {
            val itr = listeners.iterator()
            while (itr.hasNext()) {
                val me = itr.next()
                me.onUserMemberSelectClosed(activity)
                itr.remove()
            }
        }
    }

    /**
     * Same drain as the close event. Each listener receives the chosen member once, and the list
     * is empty afterwards.
     */
    override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
        synchronized(listeners) {
            val itr = listeners.iterator()
            while (itr.hasNext()) {
                val me = itr.next()
                me.onUserMemberSelectConfirmAndClosed(member, activity)
                itr.remove()
            }
        }
    }

    /**
     * True while at least one registered listener has not yet received either event.
     */
    val isLock: Boolean
        get() = synchronized(listeners) {
            listeners.isNotEmpty()
        }

}
