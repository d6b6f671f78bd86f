/*
 * Reads device state through system services: connection and WiFi checks, a network classification
 * into the NETWORK_ constants, the WiFi SSID, the clipboard, the soft keyboard and the fullscreen
 * flag. Each method fetches its service on every call and no state is kept.
 */
package quateria.core.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.IBinder
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** Device state: network, clipboard, soft keyboard and full screen. */
object AMDevice {

    /** No network. */
    const val NETWORK_NONE = 0
    /**
     * getNetworkType returns WIFI for a connected WiFi network, and 2G through 5G from the
     * generation of a connected mobile network's subtype.
     */
    const val NETWORK_WIFI = 1
    const val NETWORK_2G = 2
    const val NETWORK_3G = 3
    const val NETWORK_4G = 4
    const val NETWORK_5G = 5
    /** A mobile network of unknown generation, or another transport. */
    const val NETWORK_MOBILE = 6

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(ctx: Context?): Boolean {
        if (ctx == null) return false
        // A null context or a missing service reads as not connected instead of throwing.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo ?: return false
        return info.isConnected
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifiConnected(ctx: Context?): Boolean {
        if (ctx == null) return false
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo ?: return false
        // True only when the active network is both connected and of WiFi type, so a connected
        // mobile network gives false.
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /** One of the NETWORK_ constants. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(ctx: Context): Int {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NETWORK_NONE
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return NETWORK_NONE
        if (info.type == ConnectivityManager.TYPE_WIFI) return NETWORK_WIFI
        // A connected network that is neither WiFi nor mobile is reported as NETWORK_MOBILE.
        if (info.type != ConnectivityManager.TYPE_MOBILE) return NETWORK_MOBILE
        // The mobile subtype picks the generation: NETWORK_TYPE_LTE gives NETWORK_4G, and any
        // subtype not listed falls back to NETWORK_MOBILE.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP -> NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NETWORK_5G
            else -> NETWORK_MOBILE
        }
    }

    /** The SSID of the connected WiFi without quotes, empty when unknown. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getWifiSSID(ctx: Context): String {
        val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        val ssid = wm.connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID) return ""
        // Strips one pair of surrounding quotes, so Home wrapped in quotes becomes Home. An SSID
        // without quotes is returned unchanged.
        return ssid.removePrefix("\"").removeSuffix("\"")
    }

    @JvmStatic
    fun copyToClipboard(ctx: Context, text: CharSequence?) {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is stored as an empty clip with no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }

    @JvmStatic
    fun showSoftInput(ctx: Context, view: View) {
        // The view takes focus first so that the keyboard has a target.
        view.requestFocus()
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the keyboard of the focused view when [ctx] is an activity. */
    @JvmStatic
    fun hideSoftInput(ctx: Context) {
        val activity = ctx as? Activity ?: return
        // Without a focused view the decor view's token is used. A context that is not an activity
        // does nothing.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftInput(ctx, view.windowToken)
    }

    @JvmStatic
    fun hideSoftInput(ctx: Context, token: IBinder?) {
        // A null token, as from a view without a window, makes this a no-op.
        if (token == null) return
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun toggleFullScreen(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}

/**
 * Lets an activity call these methods directly on itself.
 */
fun Activity.hideSoftInput() = AMDevice.hideSoftInput(this)

fun Activity.showSoftInput(view: View) = AMDevice.showSoftInput(this, view)
