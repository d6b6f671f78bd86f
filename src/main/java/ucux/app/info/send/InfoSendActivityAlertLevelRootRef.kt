package ucux.app.info.send

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Property reference to InfoSendActivity.alertLevelRoot
class InfoSendActivityAlertLevelRootRef(activity: InfoSendActivity) : MutablePropertyReference0Impl(activity, InfoSendActivity::class.java, "alertLevelRoot", "getAlertLevelRoot()Landroid/view/View;", 0) {
    /**
     * Reads alertLevelRoot from the wrapped activity. set casts to View, so passing null throws.
     */
    public override fun get(): Any? {
        return (receiver as InfoSendActivity).alertLevelRoot
    }

    public override fun set(value: Any?) {
        (receiver as InfoSendActivity).alertLevelRoot = value as View
    }
}
