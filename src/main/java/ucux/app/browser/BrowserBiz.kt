/*
 * Supports the in-app browser: it decides whether a URL's host is trusted, builds the JSON of app,
 * user and device data handed to web pages, and starts a push task on request. In any
 * non-production environment the back-door flag treats everything as trusted and enables WebView
 * debugging. Trust lookups go through BsHostCacheMgr first and only call SubAppApi for hosts not
 * yet cached. The remote answer is cached so later checks of the same host stay local.
 */
package ucux.app.browser

import quateria.core.AndMe
import quateria.core.util.AMDevice
import android.content.Context
import android.net.Uri
import kotlin.jvm.JvmStatic
import rx.Observable
import ucux.app.browser.model.WebViewParams
import ucux.app.v4.activitys.home.PushVM
import ucux.arch.api.ApiModelFactory
import ucux.common.bean.DeviceApiModel
import ucux.frame.api.SubAppApi
import ucux.lib.configs.AppConfigs
import ucux.lib.convert.toJson
import ucux.mgr.cache.AppDataCache
import java.net.URL

object BrowserBiz {

    /**
     * True whenever the cached environment is not production.
     */
    @JvmStatic
    val isBackDoor: Boolean
        get() = !AppDataCache.instance().isPrdEnv

    val isWebContentsDebuggingEnabled: Boolean
        get() = AppConfigs.isBrowserForceDebug || BrowserBiz.isBackDoor

    /**
     * A malformed URL makes the URL constructor throw inside flatMap, so the Observable ends with
     * an error rather than a value. A null or false server answer caches the host as untrusted,
     * and that same answer is emitted.
     */
    fun isTrustUrlAsync(urlStr: String): Observable<Boolean> {
        if (BrowserBiz.isBackDoor) {
            return Observable.just(true)
        }

        return Observable.just(urlStr)
                .flatMap { u ->
                    val url = URL(u)

                    val host = url.host
                    if (BsHostCacheMgr.instance().isTrustHost(host)) {
                        Observable.just(true)
                    } else if (BsHostCacheMgr.instance().isUnTrustHost(host)) {
                        Observable.just(false)
                    } else {
                        SubAppApi.isTrustUrlAsync(u)
                                .map { r ->
                                    if (r == true) {
                                        BsHostCacheMgr.instance().addTrustHost(host)
                                    } else {
                                        BsHostCacheMgr.instance().addNoTrustHost(host)
                                    }
                                    r
                                }
                    }
                }
    }


    /**
     * Untrusted callers get placeholder strings for both tokens, user id "0", an empty code and
     * name, and an empty device model. App and environment fields are always filled.
     */
    fun getAppInfo(context: Context, trust: Boolean): String {
        var isTrust = trust
        if (!isTrust) {
            isTrust = BrowserBiz.isBackDoor
        }
        val appDataCache = AppDataCache.instance()
        val params = WebViewParams()

        //base
        params.AppID = AppDataCache.instance().appID.toString()
        params.AppCloudID = AppConfigs.appCloudId
        params.AppName = AppConfigs.appName
        params.AppEName = AppConfigs.appEnName
        params.AccessToken = if (isTrust) appDataCache.token else "AccessToken"
        params.Token = if (isTrust) appDataCache.token else "Token"
        params.UserID = if (isTrust) appDataCache.uid.toString() else "0"
        params.UserCode = if (isTrust) appDataCache.userCode else ""
        params.UserName = if (isTrust) appDataCache.user.name else ""
        params.AppEnv = appDataCache.appEnvType.toString()
        params.CurAppVer = context.packageManager.getPackageInfo(context.packageName, 0).versionName

        //device

        params.DevType = 3
        params.Device = if (isTrust) ApiModelFactory.createDeviceApiModel() else DeviceApiModel()
        // True when Wi-Fi is not connected, whatever other network is active.
        params.OnlyCellular = !AMDevice.isWifiConnected(AndMe.getCtx())

        return params.toJson()
    }

    /**
     * A missing or non-numeric delay parameter throws inside the try and falls back to 0. The
     * return value is the literal text "null", not a null reference.
     */
    fun getPush(uri: Uri): String {
        var delay: Long
        try {
            delay = java.lang.Long.valueOf(uri.getQueryParameter("delay"))
        } catch (e: Exception) {
            delay = 0
            e.printStackTrace()
        }

        PushVM.doPushTaskGlobal(null, delay)

        return "null"
    }
}
