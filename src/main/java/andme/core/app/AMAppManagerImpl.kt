/*
 * Tracks the app's activities and whether any of them is started, fed by the lifecycle callbacks
 * that attach registers. Created activities join an ordered stack and leave it when destroyed.
 * Start and stop move a counter, and each time it crosses zero the listeners hear of foreground or
 * background. Both lists are CopyOnWriteArrayList, so a listener may unregister during a
 * notification.
 */
package andme.core.app

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the activity stack and the foreground state from the application's activity callbacks.
 */
internal class AMAppManagerImpl : AMAppManager, Application.ActivityLifecycleCallbacks {

    private val stack = AMActivityStackImpl()
    private val listeners = CopyOnWriteArrayList<AMAppManager.OnAppStateChangedListener>()
    /**
     * A value from setDebuggable wins over the manifest flag; null means the flag is read.
     */
    private var debuggable: Boolean? = null
    private var app: Application? = null
    private var startedCount = 0

    fun attach(app: Application) {
        if (this.app === app) return
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun getActivityStack(): AMActivityStack = stack

    override fun isDebuggable(): Boolean {
        debuggable?.let { return it }
        val info = app?.applicationInfo ?: return false
        return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    override fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }

    override fun isForeground(): Boolean = startedCount > 0

    override fun registerAppStateChangedListener(listener: AMAppManager.OnAppStateChangedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun unregisterAppStateChangedListener(listener: AMAppManager.OnAppStateChangedListener) {
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) listeners.forEach { it.onAppBecameForeground() }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, as for an activity started before attach.
        if (startedCount > 0) {
            startedCount--
            if (startedCount == 0) listeners.forEach { it.onAppBecameBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        stack.remove(activity)
    }
}

internal class AMActivityStackImpl : AMActivityStack {

    private val activities = CopyOnWriteArrayList<Activity>()

    override fun add(activity: Activity) {
        // Duplicates are skipped, so the list holds each activity once, in creation order;
        // getCurrent therefore returns the newest activity not yet destroyed.
        if (!activities.contains(activity)) activities.add(activity)
    }

    override fun remove(activity: Activity) {
        activities.remove(activity)
    }

    override fun finish(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    /**
     * The class must match exactly, so an instance of a subclass of cls is not returned.
     */
    override fun get(cls: Class<out Activity>): Activity? = activities.lastOrNull { it.javaClass == cls }

    override fun getCurrent(): Activity? = activities.lastOrNull()

    override fun clear() {
        activities.clear()
    }

    override fun getSize(): Int = activities.size

    override fun finishAll() {
        // The list is copied and cleared before finishing, so onActivityDestroyed later finds
        // nothing left to remove.
        val all = activities.toList()
        activities.clear()
        all.forEach { if (!it.isFinishing) it.finish() }
    }
}
