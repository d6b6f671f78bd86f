/*
 * Runs a batch of data syncs concurrently. Five syncs start only when ApiTimerRecord reports their
 * data expired, while the function-control and followed-rooms syncs start on every call. Each sync
 * is wrapped by createTaskAsync in an async child of one supervisorScope, which logs its start,
 * its completion or its failure. start() returns only after every launched task has finished.
 */
package ucux.app.v4.activitys.login

import andme.core.AMCore
import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import ucux.core.api.ApiTimerRecord
import ucux.core.api.CommonApi
import ucux.core.api.FBlogApi
import ucux.core.api.SnsApi
import ucux.core.api.UserApi

/**
 * 同步每日数据：
 *  群权限
 *  群类型，用户类别
 *  广场房间列表
 *  个人设置
 *  功能控制
 *  关注的广场
 * 各任务并行执行，单个任务失败不影响其他任务
 */
class DailyDataLoader {
    private val TAG: String = "DailyData"

    suspend fun start() {
        // The scope does not return until all of its children complete, so the caller stays
        // suspended for the whole batch.
        supervisorScope {
            val tasks = mutableListOf<Deferred<Any?>>()

            //群权限
            if (ApiTimerRecord.isGroupPermissionExpired())
                tasks.add(createTaskAsync("GroupPermission") {
                    SnsApi.syncGroupPermissions()
                })

            //群类型
            if (ApiTimerRecord.isGroupTypeExpired())
                tasks.add(createTaskAsync("GroupType") {
                    SnsApi.syncGroupTypes()
                })

            //用户类别同步
            if (ApiTimerRecord.isMemberTypeExpired())
                tasks.add(createTaskAsync("MemberType") {
                    SnsApi.syncMemberTypes()
                })

            //公共房间列表
            if (ApiTimerRecord.isRecommendRoomExpired())
                tasks.add(createTaskAsync("RecommendRooms") {
                    FBlogApi.syncRecommendRooms()
                })

            //个人设置
            if (ApiTimerRecord.isUserSettingExpired())
                tasks.add(createTaskAsync("UserSetting") {
                    UserApi.syncUserSetting()
                })

            //功能控制
            tasks.add(createTaskAsync( "FuncControl") {
                CommonApi.syncFuncControl()
            })

            //关注的广场
            tasks.add(createTaskAsync( "FollowedRooms") {
                FBlogApi.syncFollowedRooms()
            })

            // awaitAll would rethrow a task's exception, but createTaskAsync catches Exception, so
            // each Deferred here completes normally.
            tasks.awaitAll()
        }
    }

    /**
     * As an extension on CoroutineScope, async attaches the task as a child of the caller's scope,
     * the supervisorScope in start().
     */
    private fun CoroutineScope.createTaskAsync(name: String, func: suspend () -> Any?): Deferred<Any?> {

        // On success the try expression yields func's result. On failure it yields Unit, the value
        // of the catch block's last call.
        return async {
            try {
                log("${name}-开始同步")
                val result = func()
                log("${name}-同步完成")
                // Reached only when func returned without throwing.
                onTaskSuccess(name)
                result
            } catch (e: Exception) {
                log("${name}-同步异常:${AMCore.getExceptionHandlerAM().getFriendlyMessage(e)}")
                e.printStackTrace()
            }
        }
    }

    private fun onTaskSuccess(name: String) {
    }

    private fun log(msg:String){
        Log.d(TAG,msg)
    }
}
