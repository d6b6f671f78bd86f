package ucux.core.app

import rx.Subscription

/**
 * A screen that holds the subscriptions it starts and ends them when it is destroyed.
 */
interface SubscriptionContainer {

    fun addSubscription(s: Subscription)
}
