/*
 * Runs nine background sync calls concurrently and waits for them all: banner ads, group and
 * member types, groups, extended groups, the value list, friends and members. createTaskAsDeferred
 * wraps prepareDataTask, which starts each call through createTask as a child of one coroutine
 * scope. createTask logs each call's start, completion or failure. The calls have no order between
 * them, and a failure in any one cancels the others and reaches the caller.
 */
package ucux.app.v4.activitys.login

import andme.core.AMCore
import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ucux.core.api.CommonApi
import ucux.core.api.SnsApi
import ucux.core.api.UserApi

class UserDelayDataLoader {

    private val TAG = "UserDelayData"
    /**
     * Because coroutineScope waits for its async child, the returned Deferred has already
     * completed when this resumes, and a task failure is thrown from this call.
     */
    suspend fun createTaskAsDeferred() = coroutineScope {
        async {
            prepareDataTask(this).awaitAll()
        }
    }

    // Tasks run as children of this function's own scope, so it returns only after all of them finish.
    private suspend fun prepareDataTask(taskScope: CoroutineScope) = coroutineScope {
        // The order in which tasks are added does not decide the order they finish, since they all
        // run at once.
        mutableListOf<Deferred<Any>>().apply {

            add(createTask(this@coroutineScope, "UXTopAD") {
                CommonApi.syncUXTabTopBannerADs()
            })
            add(createTask(this@coroutineScope, "FBlogAD") {
                CommonApi.syncFBlogTabTopBannerADs()
            })

            add(createTask(this@coroutineScope, "GroupType") {
                SnsApi.syncGroupTypes()
            })

            add(createTask(this@coroutineScope, "MemberType") {
                SnsApi.syncMemberTypes()
            })

            add(createTask(this@coroutineScope, "Groups") {
                SnsApi.syncAllGroups()
            })

            add(createTask(this@coroutineScope, "ExtGroups") {
                SnsApi.syncAllExtGroups()
            })

            add(createTask(this@coroutineScope, "ValueList") {
                SnsApi.syncValueList()
            })

            add(createTask(this@coroutineScope, "UserFriends") {
                UserApi.syncUserFriends()
            })

            add(createTask(this@coroutineScope, "Member") {
                SnsApi.syncAllMembers()
            })

        }
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    private fun onTaskSuccess(name: String) {

    }

    /**
     * Cancelled sibling tasks may throw CancellationException through this catch, which logs them
     * as sync failures before rethrowing.
     */
    private fun <T> createTask(scope: CoroutineScope, name: String, func: suspend () -> T) = scope.async {
        return@async try {
            log("$name-开始同步")
            func().apply {
                log("$name-同步完成")
                onTaskSuccess(name)
            }
        } catch (e: Exception) {
            log("$name-同步异常:${AMCore.getExceptionHandlerAM().getFriendlyMessage(e)}")
            e.printStackTrace()
            throw e
        }
    }
}
