/*
 * Fragment base that collects RxJava subscriptions and cancels them all when the fragment
 * detaches. It also offers shorthand overloads that build an explicit Intent to a class and start
 * it, with or without extras and a request code. The subscription container is recreated on
 * demand, so subscriptions added after a detach go into a fresh container.
 */
package ucux.frame.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public class BaseFragment extends Fragment {

    private CompositeSubscription mCompositeSubscription;

    protected void addSubscription(Subscription subscription) {
        // A container that has already been unsubscribed would unsubscribe anything added to it at
        // once, so it is replaced rather than reused.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed())
            mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //解除订阅
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    //region Start Activity
    protected void startActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    protected void startActivity(Class clazz, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivityForResult(intent, requestCode);
    }

    protected void startActivity(Class clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        // putExtras copies the bundle's entries into the intent's own extras.
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void startActivity(Class clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }
    //endregion
}
