/*
 * Extension helpers that query the current app through PackageManager and ActivityManager:
 * foreground and running-service checks, manifest meta-data, version and install details,
 * installed-package lookup and an uninstall request. Each call asks the system service again, and
 * no state is cached or shared between the functions. Package lookups use the context's own
 * packageName and declare NameNotFoundException, while getAppName catches any exception and
 * returns null. The process helpers delegate to Apps. JvmName makes Java callers see these as
 * static methods of a class named AMApk.
 */
@file:JvmName("AMApk")

package andme.core.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

/**
 * 判断引用 Context 的应用是否在前台
 */
@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt", "NewApi")
fun Context.isAppForeground(): Boolean {
    var isAppForeground = false
    val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // Only the first process whose name equals the package decides the result; if none matches,
    // importance is null, the comparison fails and the result stays false.
    activityManager?.runningAppProcesses?.let {
        // 只看第一个与包名相同的进程
        isAppForeground = it.firstOrNull { appProcess ->
            appProcess.processName == packageName
        }?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
    return isAppForeground
}

/**
 * 判断服务是否在运行
 */
fun Context.isServiceRunning(serviceClass: Class<out Service>) = isServiceRunning(serviceClass.name)

@SuppressLint("ObsoleteSdkInt")
@Suppress("DEPRECATION")
fun Context.isServiceRunning(className: String): Boolean {
    var isRunning = false
    val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // At most 100 running services are requested; a null or empty list leaves the result false.
    activityManager?.getRunningServices(100)?.run {
        if (isEmpty()) {
            return isRunning
        }
        forEach {
            it.service?.run {
                if (className == it.service.className) {
                    isRunning = true
                    // return@forEach ends only this element's lambda, so the scan goes on through
                    // the list, but isRunning stays true once set.
                    return@forEach
                }
            }
        }
    }
    return isRunning
}

/**
 * 获取 META-DATA
 *
 * @param key       META-DATA key
 * @return String   value
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getMetaData(key: String): String? {
    // metaData is null when the manifest declares no meta-data, which gives null; a missing key
    // also gives null.
    return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
}

/**
 * 获取应用版本号
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionName() = packageManager.getPackageInfo(packageName, 0).versionName!!

/**
 * 获取应用名称
 */
@SuppressLint("ObsoleteSdkInt")
fun Context.getAppName(): String? {
    return try {
        // labelRes is 0 when the label is not a string resource, so getString throws and the catch
        // returns null.
        resources.getString(packageManager.getPackageInfo(packageName, 0).applicationInfo.labelRes)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 获取应用 VersionCode
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Long {
    val p = packageManager.getPackageInfo(packageName, 0)
    // From API 28 longVersionCode is read, which also holds versionCodeMajor in its high 32 bits;
    // older releases widen the int versionCode.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) p.longVersionCode else p.versionCode.toLong()
}

/**
 * 返回App安装到这个设备的时间 (即指首次的安装时间)
 * 如果是该应用更新版本，则返回其首次安装的时间，而不是此次更新的时间
 */
@SuppressLint("ObsoleteSdkInt", "NewApi")
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getFirstInstallTime(): Long = packageManager.getPackageInfo(packageName, 0).firstInstallTime

/**
 * 返回App最后一次更新的时间
 */
@SuppressLint("ObsoleteSdkInt", "NewApi")
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getLastUpdateTime(): Long = packageManager.getPackageInfo(packageName, 0).lastUpdateTime

/**
 * 返回该应用程序的targetSdkVersion
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getTargetSdkVersion(ctx: Context): Int =
    ctx.packageManager.getPackageInfo(ctx.packageName, 0).applicationInfo.targetSdkVersion

/**
 * 是否在主进程。
 */
fun Context.isMainProcess(): Boolean {
    return Apps.isMainProcess(this)
}

/**
 * 获取当前进程名称
 */
val Context.processName: String
    get() = Apps.getProcessName(this)

/**
 * 判断app是否已经安装
 * @param appPkgName 包名
 * @return 是否安装　true 安装了 false 没有安装
 */
@SuppressLint("ObsoleteSdkInt")
fun Context.isApplicationInstall(appPkgName: String): Boolean {
    var appInstalled = false
    packageManager?.getInstalledPackages(0)?.run {
        if (isEmpty()) return false
        forEach {
            if (it.packageName == appPkgName) {
                appInstalled = true
                return@forEach
            }
        }
    }
    return appInstalled
}

/**
 * 删除应用
 */
fun Context.deleteApplication(appPkgName: String) {
    // Builds a package:<name> URI so that ACTION_DELETE opens the system uninstaller to confirm
    // removal of that package.
    val uri = Uri.fromParts("package", appPkgName, null)
    val intent = Intent(Intent.ACTION_DELETE, uri)
    startActivity(intent)
}

/**
 * 获取渠道名称
 *
 * @param channelKey    渠道标识可配置在 applicationId -> meta-data
 * @return String
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getChannelNo(channelKey: String): String? {
    return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(channelKey)
}
