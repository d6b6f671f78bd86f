/*
 * Gathers subscriptions lazily into one CompositeSubscription, which onSubscriptionDetach ends and
 * drops so that a later add starts afresh.
 */
package ucux.frame.activity.base.impl;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** The subscriptions of one fragment, ended together on detach. */
public class SubscriptionImpl implements ISubscription {

    private CompositeSubscription mSubscriptions;

    public static SubscriptionImpl newInstance() {
        return new SubscriptionImpl();
    }

    @Override
    public void addSubscription(Subscription sub) {
        // An unsubscribed composite would end any subscription added to it at once, so a fresh one
        // replaces it.
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed())
            mSubscriptions = new CompositeSubscription();
        mSubscriptions.add(sub);
    }

    @Override
    public void onSubscriptionDetach() {
        if (mSubscriptions != null)
            mSubscriptions.unsubscribe();
        mSubscriptions = null;
    }
}
