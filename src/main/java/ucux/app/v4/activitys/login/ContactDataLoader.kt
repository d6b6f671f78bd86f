/*
 * Refreshes the locally cached contact data by pulling groups, members, settings and related lists
 * from the server. startAsync first relates user members, then starts eleven sync jobs
 * concurrently on the IO dispatcher through createTaskAsync and waits for them all. Each success
 * bumps a shared counter that onTaskSuccess turns into a percentage for the optional onProgress
 * callback. startAsyncWithEventNotify posts contact, unread and sub-app update events only after
 * every job has finished. The companion flag isTaskRunning is shared by all instances and lets
 * reloadIfNotRunning skip a refresh while one is in progress.
 */
package ucux.app.v4.activitys.login

import andme.core.AMCore
import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucux.app.managers.UnreadHelper
import ucux.core.api.AuthApi
import ucux.core.api.CommonApi
import ucux.core.api.SessionApi
import ucux.core.api.SnsApi
import ucux.core.api.UserApi
import ucux.core.api.biz.SnsBiz
import ucux.frame.manager.EventCenter
import ucux.mdl.contact.content.ContactEvent
import ucux.mdl.uxchat.pushchat.MPApi

class ContactDataLoader (val onProgress: (suspend (progress: Int) -> Unit)?) {

    /**
     * Incremented from concurrently running jobs, so it is only changed inside synchronized(this)
     * in onTaskSuccess.
     */
    private var finishedTaskCount: Int = 0

    private var totalTaskCount: Int = 0


    private suspend fun startAsync() {
        try {
            isTaskRunning = true
            withContext(Dispatchers.IO) {
                finishedTaskCount = 0
                // A nonzero value keeps the divisor in onTaskSuccess valid before prepareDataTask
                // stores the real job count.
                totalTaskCount = 1

                // 关联账号的所有联系人
                AuthApi.relateUserMembers()

                val taskList = prepareDataTask(this)

                // The jobs are children of this withContext scope, so one failing job cancels the
                // rest and its exception leaves startAsync; the finally block still clears the
                // flag.
                taskList.awaitAll()
            }
        } finally {
            isTaskRunning = false
        }
    }

    suspend fun startAsyncWithEventNotify() {
        // The events below are posted only if every sync job succeeded, because any exception
        // skips them.
        startAsync()
        ContactEvent.notifyContactUpdated()

        UnreadHelper.instance().postUpdateAllAppSD()

        EventCenter.OtherEvent.updateUserSubAppEvent()
        EventCenter.OtherEvent.updateFoundSubAppEvent()
    }

    /**
     * 准备同步任务
     */
    private fun prepareDataTask(scope: CoroutineScope): MutableList<Deferred<*>> {
        val taskList = mutableListOf<Deferred<*>>(
                scope.createTaskAsync("ValueList") { SnsApi.syncValueList() },
                scope.createTaskAsync("UserSetting") { UserApi.syncUserSetting() },
                scope.createTaskAsync("GroupType") { SnsApi.syncGroupTypes() },
                scope.createTaskAsync("MemberType") { SnsApi.syncMemberTypes() },
                scope.createTaskAsync("GroupPermission") { SnsApi.syncGroupPermissions() },
                scope.createTaskAsync("UserFriend") { UserApi.syncUserFriends() },

                scope.createTaskAsync("Groups") { reloadGroups() },
                scope.createTaskAsync("Members") { reloadMembers() },
                scope.createTaskAsync("MPAccounts") { MPApi.syncMPAccounts() },
                scope.createTaskAsync("InitAppSd") { SessionApi.syncInitGroupSDs() },
                scope.createTaskAsync("InitSubApp") { CommonApi.syncSubAppForInitLogin() }
        )

        // With eleven jobs, each success adds 100 / 11 ≈ 9.09 percent.
        totalTaskCount = taskList.size

        return taskList
    }


    /**
     * 加载所有群组
     */
    private suspend fun reloadGroups() {
        //加载群组数据
        val groups = SnsApi.getAllGroups().data
        // Both remote lists are fetched before local data is touched, so a network failure leaves
        // the stored groups unchanged.
        val extGroups = SnsApi.getAllExtGroups().data

        //从本地取得原先的数据
        val alreadySaved = SnsBiz.loadAllGroups()

        // If the delete or insert throws, the snapshot taken above is written back.
        try {
            val allGroups = groups + extGroups

            //尝试删除本地已存在的数据
            SnsBiz.deleteAllGroups()

            //然后将两次联网请求中返回的群组数据插入到本地
            if (allGroups.isNotEmpty()) {
                SnsBiz.insertOrReplace(allGroups)
            }
        } catch (e: Exception) {
            //恢复原有的数据
            SnsBiz.insertOrReplace(alreadySaved)
        }
    }


    /**
     * 重新加载所有成员
     */
    private suspend fun reloadMembers() {
        //加载群成员
        val members = SnsApi.getAllMembers().data

        //从本地取得原先的数据
        val alreadySaved = SnsBiz.loadAllMembers()

        // On failure, the partly updated member table is cleared and refilled from the snapshot.
        try {
            //更新联系人
            SnsBiz.updateMemberCaches(members)
        } catch (e: Exception) {
            //删除本地已存在的所有数据后恢复原有的数据
            SnsBiz.deleteAllMembers()
            SnsBiz.insertOrReplaceMembers(alreadySaved)
        }
    }


    private suspend fun onTaskSuccess(name: String) {
        val done = synchronized(this) { ++finishedTaskCount }
        if (onProgress != null) {
            // For example, with 11 jobs and 5 done, 5 × 9.09 = 45.45, which truncates to 45.
            val p = 100.0f / totalTaskCount
            onProgress.invoke((done * p).toInt())
        }
    }


    /**
     * Rethrowing after logging makes the Deferred fail, which in turn fails awaitAll in
     * startAsync.
     */
    private fun <T> CoroutineScope.createTaskAsync(name: String, func: suspend () -> T) = async {
        try {
            log("$name-开始同步")
            val result = func()
            log("$name-同步完成")
            onTaskSuccess(name)
            result
        } catch (e: Exception) {
            log("$name-同步异常:" + AMCore.getExceptionHandlerAM().getFriendlyMessage(e))
            e.printStackTrace()
            throw e
        }
    }

    companion object {

        private const val TAG = "ContactDataLoader"

        /**是否有任务在执行*/
        @JvmStatic
        var isTaskRunning = false
            /**
             * Other code can read the flag, but only this class can change it.
             */
            private set

        private fun log(msg: String) {
            Log.d(TAG, msg)
        }

        private fun logW(msg: String) {
            Log.w(TAG, msg)
        }

        @JvmStatic
        @Synchronized
        fun reloadIfNotRunning(){
            // The flag is set here before launching and reset when startAsync finishes.
            if (isTaskRunning) {
                logW("通讯录数据已经在刷新中")
                return
            }
            isTaskRunning = true
            GlobalScope.launch {
                val debugMode = AMCore.isDebuggable()
                try {
                    // The progress callback ignores its value and only logs once per finished job.
                    ContactDataLoader({
                        log("正在通过GlobalScope刷新通讯录")
                    }).startAsyncWithEventNotify()
                } catch (t: Throwable) {
                    if (debugMode) {
                        t.printStackTrace()
                    }
                    // Any failure, including a cancelled sync, ends here instead of reaching the
                    // GlobalScope coroutine, and the stack trace is printed only in debuggable
                    // builds.
                    AMCore.getExceptionHandlerAM().handleCatchException(t)
                }
            }
        }

    }
}
