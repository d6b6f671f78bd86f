/*
 * Logs the current user out and can then reopen the login screen. Logout runs on the main
 * dispatcher in two phases. First, component teardown steps run in a fixed order inside one try
 * block. Then the coroutine suspends until the EM logout callback reports success or failure.
 * logoutAndLogin starts the login screen only after logout has resumed, and logoutAndLoginJava
 * wraps it for callers that cannot suspend.
 */
package ucux.app

import android.content.Context

import andme.core.AMCore

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import ucux.app.Contents.Components.clearApi
import ucux.app.Contents.Components.logoutEM
import ucux.app.Contents.Components.logoutModule
import ucux.app.Contents.Components.logoutPush
import ucux.app.Contents.Components.logoutServerTokenAsync
import ucux.app.Contents.Components.resetUnread
import ucux.app.Contents.Data.clearAppDataCache
import ucux.app.Contents.Data.clearUserLoginCache
import ucux.app.Contents.Data.log
import ucux.app.hxchat.LiteEMCallBack

object AppBiz {

    @JvmStatic
    fun logoutAndLoginJava(ctx: Context, clearPwd: Boolean) {
        // Each call creates a new MainScope, so the Java caller can neither await nor cancel the
        // logout.
        MainScope().launch {
            logoutAndLogin(ctx, clearPwd)
        }
    }

    @JvmStatic
    suspend fun logout(ctx: Context, clearPwd: Boolean) = coroutineScope {
        // Under supervisorScope, an exception escaping the async block completes its Deferred
        // exceptionally instead of cancelling the caller.
        supervisorScope {
            async(Dispatchers.Main) {
                val debuggable = AMCore.isDebuggable()
                // If a step throws, the remaining steps in this block are skipped, but the
                // exception is reported and the EM logout below still runs.
                try {
                    log("解除组件绑定开始")
                    logoutServerTokenAsync()
                    logoutPush(ctx)
                    clearApi()
                    resetUnread()
                    clearAppDataCache()
                    clearUserLoginCache(clearPwd)
                    logoutModule(ctx)
                    log("解除组件绑定结束")
                } catch (e: Throwable) {
                    if (debuggable) e.printStackTrace()
                    // Stack traces are printed only in debuggable builds; the AMCore handler
                    // receives the exception in every build.
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                }
                log("解除组件环信开始")
                // Wait for the EM logout to finish, whether it succeeds or fails
                suspendCoroutine<Unit> { continuation ->
                    logoutEM(ctx, object : LiteEMCallBack() {
                        override fun onSuccess() {
                            log("解除组件环信成功")
                            // Both callbacks resume with Unit, so logout ends either way; if
                            // neither callback is ever invoked, this coroutine stays suspended.
                            continuation.resume(Unit)
                        }

                        override fun onError(code: Int, error: String?) {
                            log("解除组件环信失败 code=$code error=$error")
                            continuation.resume(Unit)
                        }

                    })
                }
                log("注销完成")
            }
        }

    }

    @JvmStatic
    suspend fun logoutAndLogin(ctx: Context, clearPwd: Boolean) = coroutineScope {
        supervisorScope {
            // The Main dispatcher makes startLogin run on the main thread.
            async(Dispatchers.Main) {
                logout(ctx, clearPwd)
                // This line is reached only after logout has returned, that is, after the EM
                // callback fired.
                App.instance().startLogin()
                log("重新登录")
            }
        }

    }

}
