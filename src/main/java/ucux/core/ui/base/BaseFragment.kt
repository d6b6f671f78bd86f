/*
 * Fragment base that gathers RxJava subscriptions into one CompositeSubscription, released on
 * detach. Every activity launch, whether by class or by intent, goes through the overridden start
 * methods, which call AppSupport.startActivityAnim on the host activity after the launch.
 */
package ucux.core.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import halo.android.pig.app.PigCacheableViewFragment
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import ucux.core.app.AppSupport
import ucux.core.app.SubscriptionContainer

abstract class BaseFragment : PigCacheableViewFragment(), SubscriptionContainer {

    private var mCompositeSubscription: CompositeSubscription? = null
    override fun addSubscription(s: Subscription) {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so a
        // fresh one replaces it, for example for subscriptions added after onDetach.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed()) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    override fun onDetach() {
        super.onDetach()
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = null
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Skipped when the fragment has no host activity.
        activity?.let {
            AppSupport.startActivityAnim(it)
        }
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(Intent(activity, cls))
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        var intent = Intent(activity, cls)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        activity?.let {
            AppSupport.startActivityAnim(it)
        }
    }

    /**
     * Despite its name, this goes through startActivityForResult, so the result comes back tagged
     * with requestCode.
     */
    protected fun startActivity(cls: Class<out Activity>, requestCode: Int) {
        startActivityForResult(Intent(activity, cls), requestCode)
    }

    protected fun startActivity(cls: Class<out Activity>, bundle: Bundle, requestCode: Int) {
        var intent = Intent(activity, cls)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }
}
