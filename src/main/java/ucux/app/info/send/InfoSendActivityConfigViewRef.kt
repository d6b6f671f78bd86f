package ucux.app.info.send

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Property reference to InfoSendActivity.configView
class InfoSendActivityConfigViewRef(activity: InfoSendActivity) : MutablePropertyReference0Impl(activity, InfoSendActivity::class.java, "configView", "getConfigView()Landroid/view/View;", 0) {
    /**
     * Reads configView from the wrapped activity. set casts to View, so passing null throws.
     */
    public override fun get(): Any? {
        return (receiver as InfoSendActivity).configView
    }

    public override fun set(value: Any?) {
        (receiver as InfoSendActivity).configView = value as View
    }
}
