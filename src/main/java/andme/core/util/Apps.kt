package andme.core.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** Facts about the app's processes. */
object Apps {

    /** The name of the current process. */
    @JvmStatic
    fun getProcessName(ctx: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val pid = Process.myPid()
        return am?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ctx.packageName
    }

    /** True in the process named after the package. */
    @JvmStatic
    fun isMainProcess(ctx: Context): Boolean = getProcessName(ctx) == ctx.packageName
}
