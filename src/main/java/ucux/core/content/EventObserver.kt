/*
 * Abstract base whose inline methods forward registration, unregistration and tagged posting to
 * the default EventBus, following the EventCenter rules.
 */
package ucux.core.content

import org.simple.eventbus.EventBus

abstract class EventObserver {
    inline fun register(subscriber: Any?) {
        registerEventBus(subscriber)
    }

    inline fun unregister(subscriber: Any?) {
        unregisterEventBus(subscriber)
    }

    inline fun post(event: Any?, tag: String) {
        EventBus.getDefault().post(event, tag)
    }
}
