package ucux.frame.api.base;

import ucux.frame.mvp.DefaultSubscriber;

/**
 * Subscriber of a checked API call; results the check stops (ret 3, 6) only complete it.
 */
public class ApiSubscriber<T> extends DefaultSubscriber<T> {
}
