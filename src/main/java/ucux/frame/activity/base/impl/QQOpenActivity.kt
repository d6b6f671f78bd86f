/*
 * Declares what a screen must offer for QQ integration: its QQAction, and a switch that turns QQ
 * opening on or off.
 */
package ucux.frame.activity.base.impl

import halo.android.integration.qq.impl.QQAction

interface QQOpenActivity {
    fun getQQAction(): QQAction
    fun setQQOpenEnable(enable: Boolean)
}
