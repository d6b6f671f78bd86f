/*
 * Application class that runs startup setup and then answers app-wide events: update prompts,
 * forced upgrades, token expiry, data wipes and server maintenance. Each logout path goes through
 * AppBiz.logout and then startLogin. startLogin clears the activity stack on the main thread and
 * opens the login screen from launcherActivityContext, which is the top activity or, if there is
 * none, the application itself. The second half forwards the ProductFlavorConfig properties to
 * PFConfigsImpl, so the app object serves as its own flavor configuration. The companion sets the
 * refresh-layout defaults and holds the singleton that onCreate assigns.
 */
package ucux.app

import andme.core.AMCore

import android.content.Context
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.multidex.MultiDex

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.squareup.leakcanary.LeakCanary
import com.tencent.smtt.sdk.QbSdk

import java.io.Serializable

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.flavors.PFConfigsImpl
import ucux.app.v4.activitys.login.LoginActivity
import ucux.arch.content.AlertBuilder
import ucux.core.content.net.base.ApiResult
import ucux.entity.base.VersionInfo
import ucux.frame.delegate.IUxDelegate
import ucux.frame.delegate.IUxLiveDelegate
import ucux.frame.manager.EventCenter
import ucux.frame.util.DialogUtil
import ucux.lib.productflavor.ProductFlavorConfig
import ucux.live.LiveDelegate
import ucux.mdl.lifecycle.MdlLifeCycleManager

class App : UXApp(), ProductFlavorConfig {

    /**
     * Created and registered in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var mAppEvent: AppEventSubscriber
    /**
     * Every forwarded flavor property below reads from this object.
     */
    private val pfConfigsImpl = PFConfigsImpl

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after super so the secondary dex files are loaded before any class in them is
        // touched during onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Assigned before super.onCreate, so any code the superclass reaches through App.instance
        // already finds this object.
        instance = this
        super.onCreate()

        if (AMCore.isDebuggable()) {
            LeakCanary.install(this)
        }
        // The event subscriber is registered last, after the superclass has finished its own
        // setup.
        mAppEvent = AppEventSubscriber(this)
        mAppEvent.register()
    }

    override fun doDepLibsInit() {
        if (AMCore.isDebuggable()) {
            LeakCanary.install(this)
        }
        super.doDepLibsInit()
        // The second argument is null, so no callback reports when this initialization finishes.
        QbSdk.initX5Environment(applicationContext, null)
        MdlLifeCycleManager.onApplicationOnCreate(this)
    }

    /**
     * Returns this because App implements ProductFlavorConfig itself by forwarding to
     * pfConfigsImpl.
     */
    @get:Override
    override val pfConfigs: ProductFlavorConfig get() {
        return this
    }

    @get:Override
    override val uxDelegate: IUxDelegate get() {
        // A new delegate is built on every read and never cached, so two reads never return the
        // same instance.
        return UxDelegate()
    }

    @get:Override
    override val uxLiveDelegate: IUxLiveDelegate get() {
        return LiveDelegate()
    }

    /**
     * Falls back to the application context when no activity is on the stack, so callers always
     * get a non-null Context.
     */
    internal val launcherActivityContext: Context
        get() {
            val topActivity = getTopActivity()
            if (topActivity != null) {
                return topActivity
            }
            return this
        }

    fun onGoToUpdateActivityEvent() {
        // Runs on the main dispatcher because it starts an activity. Any failure goes to the
        // shared exception handler instead of crashing, and the stack trace is also printed in
        // debuggable builds.
        GlobalScope.launch(Dispatchers.Main) {
            val debuggable = AMCore.isDebuggable()
            try {
                val launcherActivityContext = launcherActivityContext
                // Passes false here, while both buttons of the suggest dialog pass true.
                val intent = AppActivityLauncher.newDownloadApkIntent(launcherActivityContext, false)
                AppActivityLauncher.startIntent(launcherActivityContext, intent)
            } catch (ex: Throwable) {
                if (debuggable)
                    ex.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(ex)
            }
        }
    }

    fun onVersionSuggestEvent(ver: VersionInfo) {
        val debuggable = AMCore.isDebuggable()
        try {
            // If no activity is in front, the suggestion is dropped without a dialog.
            val topActivity = getTopActivity() ?: return

            // Fragment activities get a fragment-based update dialog tagged "update"; any other
            // activity falls through to the sweet-alert version below.
            if (topActivity is FragmentActivity) {
                AlertBuilder.buildUpdateAlert(ver.curVerWords, null, {
                    val debuggable = AMCore.isDebuggable()
                    try {
                        val intent = AppActivityLauncher.newDownloadApkIntent(topActivity, true)
                        AppActivityLauncher.startIntent(topActivity, intent)
                    } catch (ex: Throwable) {
                        if (debuggable)
                            ex.printStackTrace()
                        AMCore.getExceptionHandlerAM().handleCatchException(ex)
                    }
                }).show(topActivity.supportFragmentManager, "update")
                return
            }

            // The arguments are the release notes, a title, a confirm button that hides the dialog
            // and then starts the download, and a dismiss button with no action. The text view is
            // left-aligned so that multi-line release notes read naturally.
            AlertBuilder.buildAlert(topActivity,
                    ver.curVerWords,
                    "发现新版本",
                    Pair("立即更新", { sweetAlertDialog ->
                        val debuggable = AMCore.isDebuggable()
                        try {
                            DialogUtil.hideDialog(sweetAlertDialog)
                            val intent = AppActivityLauncher.newDownloadApkIntent(topActivity, true)
                            AppActivityLauncher.startIntent(topActivity, intent)
                        } catch (ex: Throwable) {
                            if (debuggable)
                                ex.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(ex)
                        }
                    }),
                    Pair("以后再说", null), false, false, true).contenTextView.gravity = Gravity.LEFT
        } catch (ex: Throwable) {
            if (debuggable)
                ex.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(ex)
        }
    }

    fun onVersionForcedEvent(ver: VersionInfo) {
        // login type 2, version info handed over as extra data
        logoutAndStartLogin(type = 2, extraData = ver)
    }

    /**
     * Login type 1. The password is cleared by default, focus is ignored, and msg travels as the
     * login screen's extra message.
     */
    fun logoutForTokenInvalid(msg: String, clearPwd: Boolean = true) {
        logoutAndStartLogin(clearPwd, true, 1, msg)
    }

    /**
     * Login type 3, with the password kept.
     */
    fun logoutForRelogin() {
        logoutAndStartLogin(type = 3)
    }

    fun logoutForClearAllData(params: EventCenter.OtherEvent.ClearAllDataParams) {
        // Runs on the default dispatcher. Only the progress dialog is created on Main, because
        // views must be built there.
        GlobalScope.launch {
            var dialog: SweetAlertDialog? = null
            try {
                val topActivity = getTopActivity()
                if (params.showLoading && topActivity != null) {
                    dialog = withContext(Dispatchers.Main) {
                        SweetAlertDialog(topActivity, SweetAlertDialog.PROGRESS_TYPE).apply { show() }
                    }
                }

                // The order is: clear the cache, log out, then open login. If any step throws, the
                // later steps are skipped, but finally still closes the dialog.
                Contents.Data.clearAllCacheAsync()
                AppBiz.logout(instance, params.clearPwd)
                // For example, autoLogin=true with clearPwd=false gives type 3, while
                // clearPwd=true gives type 0 whatever autoLogin is.
                startLogin(type = if (params.autoLogin && !params.clearPwd) 3 else 0)
            } finally {
                // Dismisses only a dialog that is still showing, so a dialog the user already
                // closed is left alone.
                dialog?.also {
                    if (it.isShowing)
                        it.dismiss()
                }
            }
        }
    }

    fun logoutAndStartLogin(clearPwd: Boolean = false,
                            ignoreFocus: Boolean = false,
                            type: Int = 0,
                            extraMsg: String = "",
                            extraData: Serializable? = null) {
        // A fresh MainScope is used for each call, so logout and login both run on the main thread
        // one after the other.
        MainScope().launch {
            AppBiz.logout(instance, clearPwd)
            startLogin(ignoreFocus, type, extraMsg, extraData)
        }
    }

    /**
     * coroutineScope does not return until its async child completes. So when this function
     * returns, the Deferred is already finished, and the login activity has been started or the
     * error has propagated.
     */
    suspend fun startLogin(ignoreFocus: Boolean = false,
                           type: Int = 0,
                           extraMsg: String = "",
                           extraData: Serializable? = null): Deferred<Unit> = coroutineScope {
        async<Unit>(Dispatchers.Main) {
            closeAllActivityButLogin()
            val context = launcherActivityContext
            val intent = AppActivityLauncher.newLoginIntent(context, type, extraMsg)
            // The forced-version event uses this to pass its VersionInfo under the "extra_data"
            // key; nothing is added when extraData is null.
            extraData?.let { intent.putExtra("extra_data", it) }
            AppActivityLauncher.startIntent(context, intent, ignoreFocus)
        }
    }

    internal fun closeAllActivityButLogin() {
        val launcherActivityContext = launcherActivityContext
        // Example: with a stack of size 1 whose top is LoginActivity, nothing is finished. With a
        // stack of 3, or with no top activity (the context is then the application),
        // finishAllActivity runs.
        if (1 == getActivityStack().getSize() && launcherActivityContext is LoginActivity) {
           return
        }
        finishAllActivity()
    }

    /**
     * Checks in order: if infoMsg is a URL, it opens in the browser; otherwise a non-empty msg is
     * shown once as a blocking alert; otherwise nothing happens.
     */
    fun onServerMaintainEvent(apiResult: ApiResult<*>) {
        try {
            val infoMsg = apiResult.infoMsg
            val topActivity = getTopActivity() ?: return
            // The prefix check also accepts "https" addresses.
            if (!infoMsg.isNullOrEmpty() && infoMsg.startsWith("http")) {
                val intent = AppActivityLauncher.newBrowserIntent(topActivity, infoMsg)
                AppActivityLauncher.startIntent(topActivity, intent)
                return
            }
            val msg = apiResult.msg
            if (msg.isNullOrEmpty())
                return

            // Stops a second maintenance alert from stacking on top of one that is already open.
            if (isServerMaintainAlert) {
                return
            }
            isServerMaintainAlert = true

            AlertBuilder.buildAlert(topActivity, msg, null,
                    Pair("退出", { it ->
                        val debuggable = AMCore.isDebuggable()
                        try {
                            // The flag is reset only here, just before the process ends.
                            isServerMaintainAlert = false
                            it.dismiss()
                            // Ends the whole process with status 0 once the dialog is dismissed.
                            System.exit(0)
                        } catch (ex: Throwable) {
                            if (debuggable)
                                ex.printStackTrace()
                            AMCore.getExceptionHandlerAM().handleCatchException(ex)
                        }
                    }), null, false, false, true)
        } catch (e: Exception) {
            // Failures here are only printed and do not go to the shared exception handler.
            e.printStackTrace()
        }
    }

    /***************************************** 分割线 *****************************************/
    override val devXGAccessId: Long get() {
        return pfConfigsImpl.devXGAccessId
    }

    @get:Override
    override val wxAppId: String get() {
        return pfConfigsImpl.wxAppId
    }

    @get:Override
    override val qqAppId: String get() {
        return pfConfigsImpl.qqAppId
    }

    @get:Override
    override val applicationId: String get() {
        return pfConfigsImpl.applicationId
    }

    /**
     * The only flavor property not forwarded: it returns a drawable from this module's resources.
     */
    override val defaultShareIcon: Int get() {
        return R.drawable.qr_logo
    }

    @get:Override
    override val appId: Int get() {
        return pfConfigsImpl.appId
    }
    @get:Override
    override val appName: String get() {
        return pfConfigsImpl.appName
    }
    override val appLiteName: String get() {
        return pfConfigsImpl.appLiteName
    }
    override val appEnName: String get() {
        return pfConfigsImpl.appEnName
    }
    override val appIntroductionUrl: String get() {
        return pfConfigsImpl.appIntroductionUrl
    }

    override val huaweiPushId: String get() {
        return pfConfigsImpl.huaweiPushId
    }

    override val prdXGAccessId: Long get() {
        return pfConfigsImpl.prdXGAccessId
    }

    override val prdXGSecretKey: String get() {
        return pfConfigsImpl.prdXGSecretKey
    }

    override val devXGSecretKey: String get() {
        return pfConfigsImpl.devXGSecretKey
    }

    override val prdAppSecret: String get() {
        return pfConfigsImpl.prdAppSecret
    }

    override val devAppSecret: String get() {
        return pfConfigsImpl.devAppSecret
    }


    override val prdXGAccessKey: String get() {
        return pfConfigsImpl.prdXGAccessKey
    }

    override val devXGAccessKey: String get() {
        return pfConfigsImpl.devXGAccessKey
    }

    override val testAppSecret: String get() {
        return pfConfigsImpl.testAppSecret
    }

    override val testXGSecretKey: String get() {
        return pfConfigsImpl.testXGSecretKey
    }

    override val testXGAccessKey: String get() {
        return pfConfigsImpl.testXGAccessKey
    }

    override val testXGAccessId: Long get() {
        return pfConfigsImpl.testXGAccessId
    }
    override val tencentMTAKey: String get() {
        return pfConfigsImpl.tencentMTAKey
    }
    override val screenCastAppKey: String get() {
        return pfConfigsImpl.screenCastAppKey
    }
    override val screenCastAppId: String get() {
        return pfConfigsImpl.screenCastAppId
    }
    override val browserUserAgent: String get() {
        return pfConfigsImpl.browserUserAgent
    }
    override val appServiceTel: String get() {
        return pfConfigsImpl.appServiceTel
    }
    override val appCopyRight: String get() {
        return pfConfigsImpl.appCopyRight
    }
    override val appCloudId: String get() {
        return pfConfigsImpl.appCloudId
    }
    override val appUrlService: String get() {
        return pfConfigsImpl.appUrlService
    }
    override val appUrlHelp: String get() {
        return pfConfigsImpl.appUrlHelp
    }
    override val appUrlAgreement: String get() {
        return pfConfigsImpl.appUrlAgreement
    }
    override val dirRoot: String get() {
        return pfConfigsImpl.dirRoot
    }
    override val appContactBookMenuName: String get() {
        return pfConfigsImpl.appContactBookMenuName
    }
    override val isRecentPMListPriority: Boolean get() {
        return pfConfigsImpl.isRecentPMListPriority
    }
    override val appUriSchema: String get() {
        return pfConfigsImpl.appUriSchema
    }
    override val appUriSchemaUrlPre: String get() {
        return pfConfigsImpl.appUriSchemaUrlPre
    }
    override val appUserCode: String get() {
        return pfConfigsImpl.appUserCode
    }

    /**
     * Set when a maintenance alert opens and cleared only by its exit button.
     */
    private var isServerMaintainAlert: Boolean = false

    companion object {

        /**
         * Runs once when App's companion is initialized, so every refresh layout created
         * afterwards uses the classic header and footer.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater { context, _ -> ClassicsHeader(context) })
            SmartRefreshLayout.setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater { context, _ -> ClassicsFooter(context) })
            MdlLifeCycleManager.register()
        }

        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App

            private set

        /**
         * A function-style accessor that returns the same object as the instance property.
         */
        fun instance(): App {
            return instance
        }

    }
}
