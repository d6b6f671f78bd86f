/*
 * Runs the startup sequence of a launcher screen: opening ads, privacy consent, first-run guide,
 * then login or home. performADProcess fetches ads under a timeout and publishes them through
 * onADResultEvent; if there are none or the fetch fails, it goes straight to
 * performPrivacyProcess. Consent leads to performGuideProcess, and handleGuideProcess checks
 * stored state on the IO dispatcher to decide the next step. Subclasses supply the login and home
 * steps, which are always invoked on the Main dispatcher.
 */
package ucux.mdl.personal.ui.entrance

import android.app.Application
import android.content.Context
import android.os.Bundle
import andme.arch.app.launch
import andme.core.AMCore
import andme.core.lifecycle.SingleEvent
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ucux.arch.BaseViewModel
import ucux.core.app.CoreApp
import ucux.entity.common.AD
import ucux.lib.convert.toObject
import ucux.lib.envir.AppEnv
import ucux.mdl.common.api.CommonApi
import ucux.mgr.cache.AppData
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache

abstract class BaseLauncherVM(application: Application) : BaseViewModel(application) {

    /**
     * Set only when the ad list is non-empty; in that case the privacy step is not started from
     * this class.
     */
    val onADResultEvent = MutableLiveData<List<AD>>()
    /**
     * Fired on Main only when handleGuideProcess sees the first run of the app.
     */
    val onGuideProcessEvent = SingleEvent()

    abstract fun performLoginProcess(extra: Bundle?)
    abstract fun performHomeProcess()

    fun performADProcess() {
        launch {
            val debuggable = AMCore.isDebuggable()
            try {
                // 5 * 1000 = 5000 ms replaces the 3000 ms default; a null result means the timeout
                // elapsed.
                val list = requestAdResultWithTimeout(5 * 1000)
                if (list == null || list.isEmpty()) {
                    performPrivacyProcess()
                } else {
                    onADResultEvent.value = list
                }
            } catch (e: Throwable) {
                if (debuggable) e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
                performPrivacyProcess()
            }
        }
    }

    fun performPrivacyProcess() {
        // Once consent is stored, the dialog is skipped on every later launch.
        if (PBCache.isAllowAgreement()) {
            performGuideProcess()
        } else {
            invokeContextAction(PerformPrivacyProcessAction(this))
        }
    }

    fun performGuideProcess() {
        launch {
            val debuggable = AMCore.isDebuggable()
            try {
                handleGuideProcess()
            } catch (e: Throwable) {
                if (debuggable) e.printStackTrace()
                AMCore.getExceptionHandlerAM().handleCatchException(e)
                // A failure during the guide checks falls back to login with no extra.
                doLoginProcessOnMain(null)
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first match ends the flow: first run, no stored UID, no
     * stored app data, new version with credentials, then the result of the cache load.
     */
    internal suspend fun handleGuideProcess() {
        return withContext(Dispatchers.IO) {
            val isFirstRunApp = PBCache.isFirstRunApp()
            val isNewVersion = PBCache.isNewVersion(true)

            if (isFirstRunApp) {//首次运行应用
                withContext(Dispatchers.Main) {
                    onGuideProcessEvent.call()
                }
                return@withContext
            }

            var lastLoginUID = PBCache.getLastLoginUID(-1)
            // -1 is the default passed above, returned when no UID is stored.
            if (lastLoginUID == (-1L)) {//没有登陆过
                doLoginProcessOnMain(null)
                return@withContext
            }

            val loadAppData = AppDataCache.instance().getAppDataJson(
                CoreApp.instance(),
                lastLoginUID
            )
            if (loadAppData.isNullOrEmpty()) {//未能获取到上次登陆的数据（APP_DATA）
                doLoginProcessOnMain(null)
                return@withContext
            }

            val appData = loadAppData.toObject(AppData::class.java)!!
            val userCode = appData.getUserCode()
            val psd = appData.getPsd()
            // Both user code and password must be non-empty; otherwise a new version falls through
            // to the normal cache load.
            if (isNewVersion && !(userCode.isNullOrEmpty()) && !(psd.isNullOrEmpty())) {
                //新版本并且有账号密码信息，重新登陆
                PBCache.setLastLoginUserCode(userCode)
                PBCache.setLastLoginPsd(psd)
                val extra = Bundle()
                // The Bundle carries extra_type 3 into performLoginProcess after the credentials
                // are saved.
                extra.putInt("extra_type", 3)
                doLoginProcessOnMain(extra)
                return@withContext
            }
            // Example: 1 opens home, -404 shows the re-login toast and then opens login, and 0
            // opens login silently.
            val loadCache = AppDataCache.instance().loadCache()
            if (loadCache > 0) {
                UserCache.setLastLoginDate(AppDataCache.instance().getUID())
                // Marks the session as restored from cache rather than from a fresh login.
                AppDataCache.instance().isInitFromLogin = false
                withContext(Dispatchers.Main) {
                    performHomeProcess()
                }
                return@withContext
            }
            if (loadCache == (-404)) {
                toast("由于您长时间未使用程序，请重新登陆。")
            }
            doLoginProcessOnMain(null)
            return@withContext
        }
    }

    internal suspend fun requestAdResultWithTimeout(time: Long = 3000): List<AD>? {
        return withContext(Dispatchers.IO) {
            // The timeout covers the whole block, including restoring the app environment and
            // loading the cache, not just the network call.
            withTimeoutOrNull(time) {
                AppDataCache.instance().setAppEnv(AppEnv.newInstance(PBCache.getLastLoginAppEnv()))
                val appDataCache = AppDataCache.instance().loadAppDataCache()
                val token = appDataCache?.getAccessToken()?.Token
                // Without a stored access token, the anonymous ad endpoint is used; with one, the
                // logged-in endpoint is used.
                if (token.isNullOrEmpty()) {
                    CommonApi.getOpeningAD()
                } else {
                    CommonApi.getLogonOpeningAD(token)
                }
            }
        }
    }

    internal suspend fun doLoginProcessOnMain(extra: Bundle?) {
        withContext(Dispatchers.Main) {
            performLoginProcess(extra)
        }
    }

    /**
     * Agreeing stores consent and goes on to the guide flow. Declining finishes the screen.
     */
    private class PerformPrivacyProcessAction constructor(
        private val vm: BaseLauncherVM
    ) : Function1<Context, Unit> {
        /**
         * Both buttons dismiss the popup first and act only in the dismissal callback.
         */
        override fun invoke(context: Context) {
            //初始化隐私政策告知对话框
            AgreementInformLayout.show(context, { popup ->
                popup.dismissWith(Runnable {
                    // Consent is saved before the guide step, so the check in
                    // performPrivacyProcess passes next time.
                    PBCache.setAllowAgreement(true)
                    vm.performGuideProcess()
                })
            }, { popup ->
                popup.dismissWith(Runnable {
                    vm.finish()
                })
            })
        }
    }
}
