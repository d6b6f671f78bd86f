/*
 * Loads and syncs a user's data after login, then saves the login details and reports success.
 * Callers pick invoke, or invokeWithPrepare when the token, database and policies still need
 * setting up, and both run on the IO dispatcher. createTasks starts every sync call at once in one
 * coroutine scope. Each finished task raises a shared counter guarded by a lock, which drives
 * onProgress as a percentage. Once every task has finished, onLoginDataSyncComplete saves the
 * account and password, starts the IM login thread and calls onSuccess.
 */
package ucux.app.v4.activitys.login

import android.util.Log
import andme.core.AMCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ucux.app.biz.ContactBookBiz
import ucux.app.hxchat.HXLoginThread
import ucux.app.v4.activitys.home.tab.TabManager
import ucux.core.api.ApiRequestPolicy
import ucux.core.api.AuthApi
import ucux.core.api.CommonApi
import ucux.core.api.SessionApi
import ucux.core.api.UserApi
import ucux.core.mgr.ThreadPoolManager
import ucux.entity.base.AccessToken
import ucux.lib.productflavor.ProductFlavor
import ucux.mdl.uxchat.pushchat.MPApi
import ucux.mdl.ygxy.api.GtaApi
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/**
 * 登录数据加载和同步
 * @param onProgress 同步进度回调
 * @param onSuccess 成功回调
 */
class LoginDataLoader(val onProgress: suspend (Int) -> Unit, val onSuccess: suspend () -> Unit) {

    suspend operator fun invoke(acc: String, accessToken: AccessToken) {
        withContext(Dispatchers.IO) {
            invokeSync(acc, accessToken)
        }
    }

    /**
     * The preparation steps run in order before any sync task starts, so the tasks see the cached
     * token and a connected database.
     */
    suspend fun invokeWithPrepare(acc: String, accessToken: AccessToken) {
        withContext(Dispatchers.IO) {
            prepareSync(accessToken)
            invokeSync(acc, accessToken)
        }
    }

    /**
     * If any task throws, awaitAll rethrows and onLoginDataSyncComplete is skipped, so onSuccess
     * is not called.
     */
    private suspend fun invokeSync(acc: String, accessToken: AccessToken) {
        //执行同步任务
        val tasks = createTasks()
        log("用户数据同步：总任务数$totalTaskSize")
        tasks.awaitAll()
        //通知同步完成
        onLoginDataSyncComplete(acc, accessToken)
    }


    /**
     * 同步前的准备工作
     */
    private suspend fun prepareSync(accessToken: AccessToken) {
        //保存AccessToken到缓存
        log("缓存AccessToken")
        AppDataCache.instance().accessToken = accessToken
        //连接数据库
        log("连接数据库")
        DBManager.instance().connect()
        //清理本地匹配通讯录记录
        log("清理本地匹配通讯录记录")
        ContactBookBiz.clearUserBooks()
        //清理策略
        log("清理策略")
        ApiRequestPolicy.clearPolicy(accessToken.UID)
        //关联身份
        log("关联身份")
        AuthApi.relateUserMembers()
    }

    //region 同步

    private var totalTaskSize: Int = 1
    /**
     * A float, so the progress division keeps its fraction until the final toInt.
     */
    private var currentCompleteSize = 0f

    /**
     * coroutineScope returns only after every child finishes, and a failing child cancels the
     * others and rethrows. So the returned Deferred list has already completed by the time
     * awaitAll runs.
     */
    private suspend fun createTasks() = coroutineScope {
        mutableListOf<Deferred<*>>()
            .apply {
                add(createTaskAsync(this@coroutineScope, "当前用户信息") {
                    UserApi.syncCurUserInfo()
                })
                add(createTaskAsync(this@coroutineScope, "用户消息设置") {
                    UserApi.syncUserSetting()
                })
                add(createTaskAsync(this@coroutineScope, "GroupSD") {
                    SessionApi.syncInitGroupSDs()
                })
                add(createTaskAsync(this@coroutineScope, "CustomAppSd") {
                    SessionApi.syncCustomAppSDs()
                })
                add(createTaskAsync(this@coroutineScope, "SubApp相关") {
                    CommonApi.syncSubAppForInitLogin()
                })
                add(createTaskAsync(this@coroutineScope, "HomeWebPage") {
                    CommonApi.syncHomeWebPage()
                })
                add(createTaskAsync(this@coroutineScope, "订阅号") {
                    MPApi.syncMPAccounts()
                })
                add(createTaskAsync(this@coroutineScope, "syncFuncControl") {
                    CommonApi.syncFuncControl()
                })
                add(createTaskAsync(this@coroutineScope, "ExtPluginAndScene") {
                    CommonApi.syncExtPluginAndScenes()
                })
                add(createTaskAsync(this@coroutineScope, "UserTab") {
                    CommonApi.syncUseTabs()
                    TabManager.updateAvailableTabs()
                })
                add(createTaskAsync(this@coroutineScope, "CloudSD") {
                    SessionApi.syncCloudAppSDs()
                })
                add(createTaskAsync(this@coroutineScope, "区域云配置") {
                    CommonApi.syncCloudSettings()
                })
                add(createTaskAsync(this@coroutineScope, "AllAppMenu") {
                    CommonApi.syncAllAppMenus()
                })
                add(createTaskAsync(this@coroutineScope, "延迟数据任务") {
                    UserDelayDataLoader().createTaskAsDeferred()
                })
                // Adds a 15th task only in this product flavor, so the total is 14 or 15.
                if (ProductFlavor.isYgxy()) {
                    add(createTaskAsync(this@coroutineScope, "GTA初始接口") {
                        GtaApi.initZQReadUser2()
                    })
                }
            }
            .also {
                // Set after all tasks were added, from the list size.
                totalTaskSize = it.size
            }
    }

    private suspend fun onLoginDataSyncComplete(acc: String, accessToken: AccessToken) {
        // Errors while saving the login data are caught and passed to the exception handler, so
        // onSuccess below still runs.
        try {
            val uid = accessToken.UID
            //保存改变的登录信息到缓存中
            AppDataCache.instance().apply {
                userCode = acc
                password = accessToken.Pwd
                saveCache()
            }
            PBCache.setLastLoginUserCode(acc)
            PBCache.setLastLoginPsd(accessToken.Pwd)
            // Records the environment next to the account and password.
            PBCache.setLastLoginAppEnv(AppDataCache.instance().appEnvType)
            UserCache.setFirstLoadValue(uid, false)
            UserCache.setLastLoginDate(uid)
            //启动IM登录线程
            ThreadPoolManager.getInstance().start(HXLoginThread())


        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        onSuccess()
    }

    private fun log(msg: String) {
        Log.d("数据同步", msg)
    }

    //endregion

    //region 扩展函数

    private fun <T> createTaskAsync(scope: CoroutineScope, name: String, func: suspend () -> T): Deferred<T> {
        // The task starts right away in the given scope, which lets all tasks run at the same
        // time.
        return scope.async {
            try {
                log("$name-开始同步")
                val data = func.invoke()
                log("$name-同步完成")
                onTaskSuccess(name)
                data
            } catch (e: Exception) {
                log("$name-同步异常:${AMCore.getExceptionHandlerAM().getFriendlyMessage(e)}")
                e.printStackTrace()
                // Rethrowing lets the failure reach the enclosing coroutineScope instead of
                // counting as done, so onTaskSuccess is skipped for a failed task.
                throw e
            }
        }
    }

    private suspend fun onTaskSuccess(name: String) {
        // Tasks may finish on different IO threads, so the increment and read happen under one
        // lock to give each task its own count.
        val completeSize = synchronized(this) {
            currentCompleteSize += 1
            currentCompleteSize
        }
        log("当前任务进度:${(completeSize / totalTaskSize)}")
        // For example, with 14 tasks, the 7th completion gives 7 * 100 / 14 = 50, and the last
        // gives 100.
        onProgress.invoke(((completeSize * 100) / totalTaskSize).toInt())
    }

    //endregion
}
