/*
 * Contract for app-wide state: the activity stack, a debug flag, whether the app is in the
 * foreground, and listeners for moves between foreground and background.
 */
package andme.core.app

/**
 * 功能描述：应用管理
 */
interface AMAppManager {

    fun getActivityStack(): AMActivityStack

    fun isDebuggable(): Boolean

    fun isForeground(): Boolean
    
    fun registerAppStateChangedListener(listener: OnAppStateChangedListener)

    fun setDebuggable(debuggable: Boolean)

    fun unregisterAppStateChangedListener(listener: OnAppStateChangedListener)

    /**
     * 功能描述：应用状态改变监听
     */
    interface OnAppStateChangedListener {

        /**
         * 应用显示在前台触发回调
         */
        fun onAppBecameForeground()

        /**
         * 应用退到后台触发回调
         */
        fun onAppBecameBackground()
    }
}
