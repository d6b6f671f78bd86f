/*
 * Turns a server ApiResult into either the result itself or a thrown exception, based on its ret
 * code and, for ret 7, its errCode. checkResult passes ret 0 through and maps the other codes to
 * typed exceptions. Ret 7 goes to checkPermissionInvalidException, which converts infoMsg into a
 * FuncUrl or a list of SwsUserMember. For errCode 7001, handleUserMemberEnsure shows a member
 * picker on the current activity and suspends until it closes. The checkResultOf wrapper gives the
 * same check in function form.
 */
package ucux.core.api

import andme.lang.RetryException
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ucux.core.api.base.ServerMaintainException
import ucux.core.api.base.ServicePackInvalidException
import ucux.core.api.base.TokenInvalidException
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiException
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.common.FuncUrl
import ucux.entity.sws.common.SwsUserMember
import ucux.lib.convert.toObject
import ucux.lib.convert.toObjectList
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun <T> ApiResult<T>.checkResult(): ApiResult<T> {
    when (ret) {
        0 -> return this
        3 -> throw  TokenInvalidException()
        6 -> throw ServerMaintainException(this, infoMsg, msg)
        // Ret 7 never yields a value here, because the helper is typed Nothing and every branch
        // throws.
        7 -> return checkPermissionInvalidException()
        else -> throw ApiException(this)
    }
}

private suspend fun <T> ApiResult<T>.checkPermissionInvalidException(): Nothing {
    when (errCode) {
        7002 -> {
            //权限无效
            val furl = toObject(infoMsg, FuncUrl::class.java)

            // A FuncUrl that is null or has an empty Action falls back to a plain ApiException.
            if (furl != null && !furl.Action.isNullOrEmpty()) {
                throw ServicePackInvalidException(furl, msg)
            }
            throw ApiException(this)
        }
        7001 -> {
            //请选择用户
            val usersources: List<SwsUserMember>? =
                toObjectList(infoMsg, SwsUserMember::class.java)
            if (usersources.isNullOrEmpty()) {
                throw ApiException(this)
            }
            throw handleUserMemberEnsure(this, usersources)
        }
        else -> {
            throw ApiException(this)
        }
    }
}

private suspend fun handleUserMemberEnsure(apiResult: ApiResult<*>,
                                           members: List<SwsUserMember>?): Throwable {
    if (members.isNullOrEmpty()) {
        throw ApiException(ApiResult.error<Any>("无可用身份选择。"))
    }
    // The picker is shown on the main thread, and this coroutine stays suspended until one of the
    // two listener callbacks fires.
    withContext(Dispatchers.Main) {
        suspendCoroutine<Any?> { continuation ->
            val activity = CoreApp.instance().getActivityStack().getCurrent() as? AppCompatActivity
                    ?: throw  RuntimeException("当前界面不存在")
            CoreApp.instance().funcDelegate.showUserMemberSelect(activity, members,
                    object: UserMemberSelectListener {

                override fun onUserMemberSelectClosed(activity: Activity?) {
                    continuation.resumeWithException(ApiException(apiResult))
                }

                override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember,
                                                                activity: Activity?) {

                    // Confirming a member also resumes with an exception, RetryException, so
                    // neither picker outcome resumes normally.
                    continuation.resumeWithException(RetryException())
                }
            })
        }
    }
    return RuntimeException("无法正确处理身份选择逻辑")
}

/** The function form of [ApiResult.checkResult], as the API wrappers call it. */
@JvmName("checkResultOf")
suspend fun <T> checkResult(result: ApiResult<T>): ApiResult<T> = result.checkResult()
