/*
 * Extension helpers on Android's Context that ask the ActivityManager and PackageManager about
 * this app: whether it is in the foreground, which services and process are running, its manifest
 * meta-data, version and install details, and which packages are installed. There are also a plain
 * version-name comparison and an uninstall prompt. Each call queries the system again, and no
 * state is kept between calls. getChannelNo reads through getMetaData, and isMainProcess depends
 * on the processName property, so changes to those helpers carry over to the ones that use them.
 */
@file:JvmName("AMApk")

package quateria.core.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

fun Context.isAppForeground(): Boolean {
    var isTop = false
    val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (manager != null) {
        val runningAppProcesses =
            manager.runningAppProcesses ?: return false
        val currentPackageName = packageName
        val iterator = runningAppProcesses.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            // The loop stops at the first process named exactly like the package, even when that
            // process is not in the foreground. Secondary processes, which carry a ":suffix" name,
            // never match.
            if (info.processName == currentPackageName) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isTop = true
                }
                break
            }
        }
        return isTop
    } else {
        return false
    }
}

fun Context.isServiceRunning(serviceClass: Class<out Service>): Boolean {
    val serviceName = serviceClass.name
    return this.isServiceRunning(serviceName)
}

fun Context.isServiceRunning(className: String): Boolean {
    val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (manager != null) {
        // The list is capped at 100 entries, so a service past that limit reads as not running.
        val runningServices = manager.getRunningServices(100) ?: return false
        if (runningServices.isEmpty()) {
            return false
        } else {
            val iterator = runningServices.listIterator()
            while (iterator.hasNext()) {
                // The match is on the fully qualified class name, which is the form the Class
                // overload passes in.
                if (iterator.next().service.className == className) {
                    return true
                }
            }
            return false
        }
    } else {
        return false
    }
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getMetaData(key: String): String? {
    val applicationInfo =
        this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
    val metaData = applicationInfo.metaData
    // Gives null when the manifest declares no meta-data at all or when the key is absent.
    return metaData?.getString(key)
}

fun Context.getVersionName(): String {
    val packInfo =
        this.packageManager.getPackageInfo(this.packageName, 0)
    return packInfo.versionName
}

/** Compares dotted version names part by part as numbers, so 4.1.10 is newer than 4.1.9; <0, 0 or >0 like compareTo. */
fun compareVersion(v1: String?, v2: String?): Int {
    val a = v1.orEmpty().trim().split('.')
    val b = v2.orEmpty().trim().split('.')
    for (i in 0 until maxOf(a.size, b.size)) {
        // Only the leading digits of each part count, and a part that is missing or has no digits
        // counts as 0. So "4.1" equals "4.1.0", and "2-beta" is read as 2.
        val x = a.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
        val y = b.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
        if (x != y) return x.compareTo(y)
    }
    return 0
}

fun Context.getAppName(): String? {
    var appName: String? = null
    try {
        val packageInfo =
            this.packageManager.getPackageInfo(this.packageName, 0)
        // If the label is a plain string rather than a resource, labelRes is 0 and getString
        // throws. The exception is caught, and the result stays null.
        appName = this.resources.getString(packageInfo.applicationInfo.labelRes)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return appName
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Long {
    val packInfo =
        this.packageManager.getPackageInfo(this.packageName, 0)
    // From API 28, longVersionCode also holds versionCodeMajor in its upper 32 bits. Older devices
    // get the int versionCode widened to Long.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packInfo.longVersionCode else packInfo.versionCode
        .toLong()
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getFirstInstallTime(): Long {
    return this.packageManager
        .getPackageInfo(this.packageName, 0).firstInstallTime
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getLastUpdateTime(): Long {
    return this.packageManager
        .getPackageInfo(this.packageName, 0).lastUpdateTime
}

@Throws(PackageManager.NameNotFoundException::class)
fun getTargetSdkVersion(ctx: Context): Int {
    return ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        .applicationInfo.targetSdkVersion
}

fun Context.isMainProcess(): Boolean {
    // The main process is named after the package, while processes declared with android:process
    // are not. A null processName therefore gives false.
    return this.packageName == this.processName
}

val Context.processName: String?
    get() {
        val myPid = android.os.Process.myPid()
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            val iterator = manager.runningAppProcesses.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                try {
                    if (info.pid == myPid) {
                        // The entry whose pid equals this process's own pid supplies the name.
                        return info.processName
                    }
                } catch (e: Exception) {
                }
            }
            return null
        } else {
            return null
        }
    }

fun Context.isApplicationInstall(appPkgName: String): Boolean {
    val packageManager = this.packageManager
    if (packageManager != null) {
        // On Android 11 and later, this list holds only the packages that are visible to this app,
        // so an installed but hidden package reads as false.
        val installedPackages = packageManager.getInstalledPackages(0)
        if (installedPackages.isNullOrEmpty()) {
            return false
        } else {
            val iterator = installedPackages.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (info.packageName == appPkgName) {
                    return true
                }
            }
        }
    }
    return false
}

fun Context.deleteApplication(appPkgName: String) {
    val uri = Uri.fromParts("package", appPkgName, null as String?)
    // This does not uninstall anything itself. It only opens the system's uninstall confirmation
    // for the package URI.
    val intent = Intent("android.intent.action.DELETE", uri)
    this.startActivity(intent)
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getChannelNo(channelKey: String): String? {
    // The channel value is whatever string the manifest meta-data stores under channelKey.
    return this.getMetaData(channelKey)
}
