/*
 * Builds the beans the API layer sends to describe the device, the app and its environment.
 * createDeviceApiModel reads build properties, the package version, a stored device UUID and the
 * push token; the AppLog builders wrap a fresh device model with user feedback text.
 * createDeviceAndEnvInfo combines screen, locale, operator and network data. getDeviceAndEnvInfo
 * keeps the last result behind a SoftReference and rebuilds it only when none exists or the
 * collector cleared it. Every builder reads from CoreApp.instance(), so the application must exist
 * before any call.
 */
package ucux.arch.api

import andme.core.content.AppIDProvider
import quateria.core.util.AMDevice
import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.lang.ref.SoftReference
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.jvm.Throws
import kotlin.jvm.JvmStatic
import ucux.common.bean.AppLog
import ucux.common.bean.AppLogFile
import ucux.common.bean.DeviceAndEnvInfo
import ucux.common.bean.DeviceApiModel
import ucux.common.bean.DeviceInfo
import ucux.common.bean.UserEnvInfo
import ucux.core.app.CoreApp
import ucux.core.app.permission.CorePerm
import ucux.core.content.CoreData
import ucux.mgr.cache.PBCache

object ApiModelFactory {

    /**
     * Cache for getDeviceAndEnvInfo; it stays null until the first call, and its referent may be
     * dropped under memory pressure, which forces a rebuild.
     */
    private var deviceAndEnvInfoSoft: SoftReference<DeviceAndEnvInfo>? = null

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    val osVersionCode: String
        get() {
            return Build.VERSION.RELEASE
        }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    val mobileName: String
        get() {
            // Used for both DevName and DevModel, so those two fields always hold the same value.
            return Build.MODEL
        }

    @JvmStatic
    fun createDeviceApiModel(): DeviceApiModel {
        // Each call builds a new model, so the push token and UUID reflect whatever is stored at
        // that moment.
        val device = DeviceApiModel()
        device.DevType = 3
        val ctx = CoreApp.instance()
        val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        device.AppVer = packageInfo.versionName
        device.DevName = mobileName
        device.DevModel = mobileName
        device.DevSN = CoreData.getDeviceUUID()
        device.DevOSVer = osVersionCode
        device.PushUID = PBCache.getPushToken()
        return device
    }

    @JvmStatic
    fun createAppLogBean(logFiles: List<AppLogFile>?, contactMsg: String, desc: String, modual: String): AppLog {
        val appLog = AppLog()
        appLog.Files = logFiles
        // Every log gets a newly built device model, not a cached one.
        appLog.Device = ApiModelFactory.createDeviceApiModel()
        appLog.Desc = desc
        appLog.ContactMsg = contactMsg
        appLog.Modual = modual
        return appLog
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun createAppLogBean(contactMsg: String, desc: String, modual: String): AppLog {
        // Passes a null file list, so Files ends up null rather than empty.
        return createAppLogBean(null, contactMsg, desc, modual)
    }

    fun getDeviceAndEnvInfo(): DeviceAndEnvInfo {
        // Rebuilds when nothing has been cached yet or the referent was cleared; the new object is
        // returned directly, so this call does not depend on the reference surviving.
        if (deviceAndEnvInfoSoft == null || deviceAndEnvInfoSoft?.get() == null) {
            val info = createDeviceAndEnvInfo()
            deviceAndEnvInfoSoft = SoftReference(info)
            return info
        }
        return deviceAndEnvInfoSoft!!.get()!!
    }

    /**
     * Uncached: every call reads the current display, locale, operator and network state, while
     * getDeviceAndEnvInfo reuses its last result.
     */
    fun createDeviceAndEnvInfo(): DeviceAndEnvInfo {
        val context = CoreApp.instance()
        val deviceAndEnvInfo = DeviceAndEnvInfo()

        val deviceInfo = DeviceInfo()
        deviceInfo.imei = ""
        deviceInfo.mac = ""
        deviceInfo.os = osVersionCode
        deviceInfo.platform = 3
        deviceInfo.devType = 1
        //品牌
        deviceInfo.brand = Build.BRAND
        //型号
        deviceInfo.model = Build.MODEL
        val dm = context.resources.displayMetrics
        val width = dm.widthPixels
        // Resolution is written height first: a 1080x1920 portrait display gives "1920_1080".
        val height = dm.heightPixels
        //分辨率
        deviceInfo.resolution = height.toString() + "_" + width
        //屏幕大小
        deviceInfo.screenSize = String.format("%.1f", getScreenSizeOfDevice(context))
        //语言
        deviceInfo.language = Locale.getDefault().language
        //设备分辨率，每英寸像素个数
        deviceInfo.density = dm.densityDpi.toString()
        deviceInfo.sdkUID = AppIDProvider.getAppUniqueDeviceId()
        deviceAndEnvInfo.DevInfo = deviceInfo

        val userEnvInfo = UserEnvInfo()

        // Profile fields are not gathered here and are sent as zero, empty string or null.
        userEnvInfo.income = 0
        userEnvInfo.gender = 0
        userEnvInfo.yob = 0
        userEnvInfo.age = 0
        userEnvInfo.userAgent = ""
        userEnvInfo.geo = null
        userEnvInfo.ip = ""
        userEnvInfo.isp = getISP(context)
        try {
            // The network type is only queried with ACCESS_WIFI_STATE granted; any exception from
            // the check or the query also falls back to 5.
            if (CorePerm.isPermissionGranted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                val netWorkType = AMDevice.getNetworkType(context).toInt()
                userEnvInfo.net = when (netWorkType) {
                    -1 -> 0
                    1 -> 1
                    2 -> 4
                    else -> 5
                }
            } else {
                //未知
                userEnvInfo.net = 5
            }
        } catch (ignored: Exception) {
            //未知
            userEnvInfo.net = 5
        }

        deviceAndEnvInfo.EnvInfo = userEnvInfo

        return deviceAndEnvInfo
    }


    /**
     * Diagonal in inches, computed from each axis's pixel count divided by its physical dpi.
     * Example: 1080x1920 px at 480 dpi gives 2.25 and 4.0 inches, and sqrt(5.0625 + 16) ≈ 4.59,
     * which the caller formats with the default locale as "4.6".
     */
    private fun getScreenSizeOfDevice(context: Context): Double {
        val dm = context.resources.displayMetrics
        val x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
        val y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
        return Math.sqrt(x + y)
    }

    private fun getISP(context: Context): Int {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // A null operator string returns 0 before the when is reached.
        val simOperator = telManager.simOperator ?: return 0
        // Only the listed codes give 1, 2 or 3; any other non-null operator string gives 4.
        return when (simOperator) {
            "46000", "46002", "46007" -> 1
            "46001" -> 2
            "46003" -> 3
            else -> 4
        }
    }
}
