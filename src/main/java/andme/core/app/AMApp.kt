/*
 * Application base class that initialises the core in onCreate and passes every AMAppManager call
 * to the manager taken from AMCore. It also adds shortcuts that go through the activity stack to
 * finish all activities or get the top one.
 */
package andme.core.app

import andme.core.AMCore

import android.app.Activity
import android.app.Application

abstract class AMApp : Application(), AMAppManager {

    /**
     * This initialiser runs when the object is constructed, before onCreate calls AMCore.initCore.
     */
    private val appManager: AMAppManager = AMCore.getAppManagerAM()

    override fun onCreate() {
        super.onCreate()
        AMCore.initCore(this)
    }

    override fun getActivityStack(): AMActivityStack = appManager.getActivityStack()
    
    /**
     * 是否处于 DEBUG 模式
     */
    override fun isDebuggable(): Boolean = appManager.isDebuggable()

    override fun isForeground(): Boolean = appManager.isForeground()

    override fun registerAppStateChangedListener(listener: AMAppManager.OnAppStateChangedListener) {
        appManager.registerAppStateChangedListener(listener)
    }

    override fun setDebuggable(debuggable: Boolean) {
        appManager.setDebuggable(debuggable)
    }
  
    override fun unregisterAppStateChangedListener(listener: AMAppManager.OnAppStateChangedListener) {
        appManager.unregisterAppStateChangedListener(listener)
    }


    fun finishAllActivity() = getActivityStack().finishAll()

    fun getTopActivity(): Activity? = getActivityStack().getCurrent()
}
