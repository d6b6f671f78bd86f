/*
 * Presenters attach a view, register their work through addSubscription, and call detachView when
 * the screen ends, which both drops the view and cancels that work. Code that touches the view
 * first checks isViewAttached, or calls checkViewAttached, which throws
 * MvpViewNotAttachedException while no view is set.
 */
package ucux.frame.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import ucux.core.app.SubscriptionContainer;

/**
 * Holds the attached view and the subscriptions started for it; detachView drops the view and
 * cancels them.
 */
public class BasePresenter<V extends MvpView> implements SubscriptionContainer {

    private V mMvpView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
        // clear unsubscribes and removes the held subscriptions but leaves the composite usable,
        // so the presenter can be attached again and add new ones.
        mSubscriptions.clear();
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public CompositeSubscription getCompositeSubscription() {
        return mSubscriptions;
    }

    @Override
    public void addSubscription(Subscription s) {
        mSubscriptions.add(s);
    }

    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before requesting data to the Presenter");
        }
    }
}
