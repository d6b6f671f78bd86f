/*
 * Collects RxJava subscriptions made through addSubscription or addToComposite into one
 * CompositeSubscription and unsubscribes them together when the view model is destroyed. After
 * destruction the field is null, and the next add starts a fresh composite.
 */
package ucux.core.ui.base

import andme.core.AMCore
import android.app.Application
import halo.android.pig.mvvm.PigViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * 基础
 */
open class BaseViewModel(application: Application) : PigViewModel(application) {
    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * @param s
     */
    protected fun addSubscription(s: Subscription) {
        // An unsubscribed CompositeSubscription would unsubscribe anything added to it at once, so
        // a null or finished composite is replaced by a new one that is stored and then used.
        mCompositeSubscription?.takeIf { !it.isUnsubscribed }?.add(s)
            ?: CompositeSubscription().also { mCompositeSubscription = it }.add(s)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (AMCore.isDebuggable()) {
            try {
                // Unsubscribes every collected subscription, and clearing the field afterwards
                // makes addSubscription create a new composite.
                mCompositeSubscription?.unsubscribe()
                mCompositeSubscription = null
            } catch (e: Throwable) {
                e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
            }

        } else {
            try {
                mCompositeSubscription?.unsubscribe()
                mCompositeSubscription = null
            } catch (ignore: Throwable) {
                AMCore.getExceptionHandlerAM().handleCatchException(ignore)
            }
        }
    }

    /**
     * 添加订阅
     */
    protected fun Subscription.addToComposite() {
        addSubscription(this)
    }
}
