package ucux.app.info.send

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Property reference to InfoSendActivity.kemuView
class InfoSendActivityKemuViewRef(activity: InfoSendActivity) : MutablePropertyReference0Impl(activity, InfoSendActivity::class.java, "kemuView", "getKemuView()Landroid/view/View;", 0) {
    /**
     * Reads kemuView from the wrapped activity. set casts to View, so passing null throws.
     */
    public override fun get(): Any? {
        return (receiver as InfoSendActivity).kemuView
    }

    public override fun set(value: Any?) {
        (receiver as InfoSendActivity).kemuView = value as View
    }
}
