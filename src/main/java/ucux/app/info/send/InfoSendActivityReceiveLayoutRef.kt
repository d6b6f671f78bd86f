package ucux.app.info.send

import android.widget.RelativeLayout

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Property reference to InfoSendActivity.receiveLayout
class InfoSendActivityReceiveLayoutRef(activity: InfoSendActivity) : MutablePropertyReference0Impl(activity, InfoSendActivity::class.java, "receiveLayout", "getReceiveLayout()Landroid/widget/RelativeLayout;", 0) {
    /**
     * Reads receiveLayout from the wrapped activity. set casts to RelativeLayout, so another type
     * or null throws.
     */
    public override fun get(): Any? {
        return (receiver as InfoSendActivity).receiveLayout
    }

    public override fun set(value: Any?) {
        (receiver as InfoSendActivity).receiveLayout = value as RelativeLayout
    }
}
