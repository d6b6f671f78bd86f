/*
 * Contract for tracking open activities: adding and removing them, finding one by class or the
 * current one, finishing, counting and clearing.
 */
package andme.core.app

import android.app.Activity

/**
 * 功能描述：Activity 管理类
 */
interface AMActivityStack {

    fun add(activity: Activity)

    fun remove(activity: Activity)

    fun finish(activity: Activity)

    fun get(cls: Class<out Activity>): Activity?

    fun getCurrent(): Activity?

    fun clear()

    fun getSize(): Int

    fun finishAll()
}
