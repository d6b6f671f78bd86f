/*
 * Carries the requests an AMUIViewModel makes of its screen. Each AMUIEvents call stores a value
 * in its own event holder, and the hosting activity or fragment observes that holder and performs
 * the real action.
 */
package quateria.frame.ui_ktx

import quateria.frame.lifecycle.SingleEvent
import quateria.frame.lifecycle.SingleLiveEvent
import quateria.frame.ui_ktx.AMUIEvents.UIContextAction

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

class AMUIEventsImpl: AMUIEvents {
    internal val finishEvent = SingleEvent()
    internal val backPressedEvent = SingleEvent()
    internal val startActivityEvent = SingleLiveEvent<Intent>()
    internal val startActivityForResultEvent = SingleLiveEvent<Pair<Intent, Int>>()
    internal val toastEvent = SingleLiveEvent<Pair<String, Int>>()
    /**
     * Single-delivery, like the others, so a newly registered observer does not receive the last
     * action again.
     */
    internal val contextActionEvent: MutableLiveData<UIContextAction> = SingleLiveEvent<UIContextAction>()

    /**
     * finish and onBackPressed carry no data, so they go through SingleEvent.call instead of
     * setting a value.
     */
    override fun finish() {
        finishEvent.call()
    }

    override fun onBackPressed() {
        backPressedEvent.call()
    }

    override fun startActivity(intent: Intent) {
        // Assigning value is LiveData.setValue, which must run on the main thread and throws when
        // called from any other thread.
        startActivityEvent.value = intent
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResultEvent.value = (intent to requestCode)
    }

    override fun toast(msg: String, length: Int) {
        toastEvent.value = (msg to length)
    }

    override fun invokeContextAction(ctxAction: UIContextAction) {
        contextActionEvent.value = ctxAction
    }

    /**
     * Wraps the lambda so that a plain function takes the same path as a UIContextAction; the host
     * later calls it with its own Context.
     */
    override fun invokeContextAction(action: (Context) -> Unit) {
        invokeContextAction(object : UIContextAction {
            override fun onUIContextAction(ctx: Context) {
                action(ctx)
            }
        })
    }
}
