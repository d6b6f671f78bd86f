package ucux.frame.activity.base.impl;

import rx.Subscription;

/** Keeps a fragment's subscriptions and ends them when the fragment leaves its host. */
public interface ISubscription {

    void addSubscription(Subscription sub);

    void onSubscriptionDetach();
}
