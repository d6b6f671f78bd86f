/*
 * Runs the login flow for a password or a verification code. The token is fetched on the IO
 * dispatcher, then handleLoginProcess checks the version, checks for a new device, hides the
 * loading indicator and loads user data through LoginDataLoader before opening the home screen. A
 * sub-flow that takes over (an update or a first-device login) throws InvokeSubProcessException.
 * That stops the chain, and the launch block's catch sends the exception to the UI exception
 * handler. The verification-code countdown runs in AMCountDownTimerManager under the phone number
 * as its key, and onDestroy removes it.
 */
package ucux.app.v4.activitys.login

import andme.arch.app.launch
import andme.core.AMCore
import andme.core.content.AMCountDownTimerManager
import andme.core.lifecycle.SingleEvent
import andme.core.support.ui.AMProgressDialog
import andme.lang.IgnoreException
import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ucux.app.biz.PushBiz
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.home.HomeActivity
import ucux.arch.BaseViewModel
import ucux.arch.content.AlertBuilder
import ucux.core.api.ApiUtil
import ucux.core.api.AuthApi
import ucux.entity.base.AccessToken
import ucux.entity.base.VersionInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class LoginVM(application: Application) : BaseViewModel(application) {

    /**
     * onLogoClick calls block only after this many clicks, all within 1500 ms of the first click
     * in the series.
     */
    private val TARGET_COUNT = 5
    private var clickCnt: Int = 0

    /**
     * Time of the first click in the current series, not of the latest click.
     */
    private var downSecs: Long = 0

    val onLoginSuccess = SingleEvent()
    /**
     * The Boolean is true when idle and false during the countdown. The String is the button
     * label.
     */
    val onVerifyCodeStateChanged = MutableLiveData<Pair<Boolean, String>>(
        Pair(true, "获取验证码")
    )

    fun onLogoClick(block: () -> Unit) {
        val cur = System.currentTimeMillis()
        // Clicks at 0, 300, 600, 900 and 1200 ms reach a count of 5 and call block. A click at
        // 1600 ms starts a new series with a count of 1.
        if (cur - downSecs > 1500) {
            downSecs = cur
            clickCnt = 1
        } else {
            clickCnt++
        }
        if (clickCnt < TARGET_COUNT) {
            return
        }
        // Resetting to 0 means the next click inside the same window counts as 1 again.
        clickCnt = 0
        block()
    }

    fun doLoginByPwd(acc: String, pwd: String) {
        launch {
            val start = System.currentTimeMillis()
            var ex: Exception? = null
            try {
                // On success, loading is hidden inside handleLoginProcess. This block hides it
                // only when an exception was caught.
                showLoading("正在登录,请稍后...")
                // A missing token becomes an exception here, so it takes the same catch path as a
                // failed request.
                val token = withContext(Dispatchers.IO) {
                    //验证用户名，密码是否有效，返回该App的AccessToken
                    //有可能为null，则抛异常提示异常消息
                    AuthApi.getAppToken(acc, pwd).data
                        ?: throw IllegalStateException("AccessToken is null.")
                }
                handleLoginProcess(acc, token)
            } catch (e: Exception) {
                ex = e
                invokeContextAction { act -> //异常捕获并作相应显示
                    AMCore.getExceptionHandlerAM().handleUIException(act, e)
                }
            }
            //检测出异常，则停止Loading
            if (ex != null) {
                hideLoading()
            }
            val cost = System.currentTimeMillis() - start
            log("登录耗时:$cost")
        }
    }

    fun doLoginByVerifyCode(acc: String, verifyCode: String) {
        launch {
            var ex: Exception? = null
            try {
                showLoading("正在处理...")
                // Same flow as doLoginByPwd, but it uses the verification-code endpoint and has no
                // timing log.
                val token = withContext(Dispatchers.IO) {
                    AuthApi.getAppTokenByVerifyCode(acc, verifyCode).data
                        ?: throw IllegalStateException("AccessToken is null.")
                }
                handleLoginProcess(acc, token)
            } catch (e: Exception) {
                ex = e
                invokeContextAction { act ->
                    AMCore.getExceptionHandlerAM().handleUIException(act, e)
                }
            }
            if (ex != null) {
                hideLoading()
            }
        }
    }

    private var mVerifyCodeTimerKey: String? = null
    private val verifyCodeCallback = object : AMCountDownTimerManager.Callback {

        override fun onTick(millisUntilFinished: Long, total: Long, interval: Long) {
            // The seconds left come from the remaining time divided by the interval. For example,
            // 42500 / 1000 = 42 gives "(42s)".
            onVerifyCodeStateChanged.value = Pair(false, "重新获取(${millisUntilFinished / interval}s)")
        }

        override fun onFinish() {
            onVerifyCodeStateChanged.value = Pair(true, "获取验证码")
        }
    }

    fun getVerifyCode(tel: String) {
        launch {
            launchAndCancelPrevious("verifyCode") {
                try {
                    showLoading("正在发送请求...")
                    withContext(Dispatchers.IO) {
                        AuthApi.getInnerVerifyCode(tel)
                    }
                    // The key is stored only after the request succeeds. onDestroy removes only
                    // the timer of the last phone number stored here.
                    mVerifyCodeTimerKey = tel
                    //60s倒计时，每秒回调一次
                    AMCountDownTimerManager.start(tel, 60 * 1000L, 1000L, verifyCodeCallback)
                    hideLoading()
                } catch (e: Exception) {
                    invokeContextAction { AMCore.getExceptionHandlerAM().handleUIException(it, e) }
                    hideLoading()
                }
            }
        }
    }

    override fun onDestroy() {
        val isDebug = AMCore.isDebuggable()
        try {
            // An error while removing the timer is reported but does not stop super.onDestroy from
            // running.
            if (!mVerifyCodeTimerKey.isNullOrEmpty()) {
                AMCountDownTimerManager.remove(mVerifyCodeTimerKey!!)
            }
        } catch (e: Throwable) {
            if (isDebug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDestroy()
    }

    internal suspend fun handleLoginProcess(acc: String, token: AccessToken) {
        // The order matters. A version check that throws skips the device check. A first-device
        // login that throws skips data sync. Loading is hidden before the sync dialog appears.
        coroutineScope {
            //version check：
            handleVersionUpdate(token.Ver)

            //new device login check：
            handleNewDeviceCheck(acc, token)

            hideLoading()

            //user data load：
            syncUserLoginData(acc, token)
        }
    }

    private fun handleNewDeviceCheck(acc: String, token: AccessToken) {
        if (token.IsFirstDev) {
            invokeContextAction { act ->
                val intent = FirstDevLoginActivity.newIntent(act, acc, "", token)
                startActivity(intent)
            }
            // Throws after starting FirstDevLoginActivity so the calling login block ends without
            // loading user data.
            throw InvokeSubProcessException("进入设备初次流程")
        }
    }

    suspend fun handleVersionUpdate(ver: VersionInfo) {
        // Only results 1 and 2 open a prompt. Any other value lets login continue.
        when (ApiUtil.checkUpdateVersion(ver)) {
            //建议更新
            1 -> invokeSuggestUpdateProcess(ver)
            //强制更新
            2 -> invokeForceUpdateProcess(ver)
        }
    }

    internal suspend fun invokeSuggestUpdateProcess(ver: VersionInfo): Boolean {
        // Suspends login until the user taps a button. Update resumes with an exception that stops
        // login. Cancel resumes with true and login continues.
        return suspendCoroutine<Boolean> { c ->
            invokeContextAction { act ->
                AlertBuilder
                    .buildUpdateAlert(ver.curVerWords, null, {
                        //点击更新：进入下载并中止登录流程
                        IntentUtil.runDownloadApkActy(act, true)
                        c.resumeWithException(InvokeSubProcessException("停止登录流程，进入建议更新提示"))
                    }, {
                        //点击取消：继续登录流程
                        c.resume(true)
                    })
                    .show((act as AppCompatActivity).supportFragmentManager, "suggest_update")
            }
        }
    }

    private fun invokeForceUpdateProcess(ver: VersionInfo) {
        invokeContextAction { act ->
            AlertBuilder
                .buildUpdateAlert(ver.minVerWords, null, {
                    //点击安装
                    IntentUtil.runDownloadApkActy(act, true)
                }, null, true)
                .show((act as AppCompatActivity).supportFragmentManager, "force_update")
        }
        // Throws as soon as the dialog is posted, whatever the user taps, so a forced update
        // always ends the login flow.
        throw InvokeSubProcessException("停止登录流程，进入强制更新提示")
    }

    override fun log(msg: String) {
        Log.d("Login", msg)
    }

    suspend fun syncUserLoginData(acc: String, accessToken: AccessToken) {
        var dialog: AMProgressDialog? = null
        var ex: Exception? = null
        try {
            // The dialog is created on the main thread. It stays null if invokeContextAction does
            // not run the block.
            withContext(Dispatchers.Main) {
                log("显示数据同步对话框")
                invokeContextAction { act ->
                    dialog = AMCore.getDialogHandlerAM()
                        .showLoading(act as Activity, "获取数据中，请稍后...")
                }
            }
            // The first lambda shows progress p as a percentage. The second runs on completion: it
            // dismisses the dialog, registers push, opens the home screen and fires
            // onLoginSuccess.
            val loader = LoginDataLoader(
                { p ->
                    withContext(Dispatchers.Main) {
                        dialog?.setMessage("获取数据中...${p}%")
                    }
                },
                {
                    withContext(Dispatchers.Main) {
                        dialog?.dismiss()
                        invokeContextAction { act ->
                            //更新注册XG数据
                            PushBiz.registXGPush(act)
                            //进入首页
                            startActivity(HomeActivity.newRootIntent(act))
                        }
                        //SingleLiveEvent trigger
                        onLoginSuccess.call()
                    }
                }
            )
            loader.invokeWithPrepare(acc, accessToken)
        } catch (e: Exception) {
            ex = e
            invokeContextAction {
                AMCore.getExceptionHandlerAM().handleUIException(it, e)
            }
        }
        // On success the completion lambda already dismissed the dialog, so it is dismissed here
        // only after a failure.
        if (ex != null) {
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Used as a signal to stop the login chain when another screen or dialog takes over. It is not
     * used to report a failure.
     */
    class InvokeSubProcessException(message: String) : IgnoreException(message)
}
