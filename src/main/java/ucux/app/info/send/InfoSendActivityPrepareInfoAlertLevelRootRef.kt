package ucux.app.info.send

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Property reference to InfoSendActivity.alertLevelRoot
class InfoSendActivityPrepareInfoAlertLevelRootRef(activity: InfoSendActivity) : MutablePropertyReference0Impl(activity, InfoSendActivity::class.java, "alertLevelRoot", "getAlertLevelRoot()Landroid/view/View;", 0) {
    /**
     * Targets the same alertLevelRoot property as InfoSendActivityAlertLevelRootRef, and a null
     * set throws.
     */
    public override fun get(): Any? {
        return (receiver as InfoSendActivity).alertLevelRoot
    }

    public override fun set(value: Any?) {
        (receiver as InfoSendActivity).alertLevelRoot = value as View
    }
}
