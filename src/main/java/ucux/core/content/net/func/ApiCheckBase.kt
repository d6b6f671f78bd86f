/*
 * Maps a decoded API result onto a stream that emits it, completes empty, or fails, with matching
 * RxJava 1 and RxJava 2 versions. A subclass passes each result to checkResult or checkResult2.
 * Codes 3 and 6 notify mListener and end without data or error, code 7 goes to the member-invalid
 * handler, and other non-zero codes fail with ApiException. The member-invalid handlers read
 * errCode and infoMsg. They either raise UserMemberException with the parsed members, or open an
 * action URL on the main thread before failing.
 */
package ucux.core.content.net.func

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiConfig
import ucux.core.content.net.base.ApiException
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.base.OnTokenInvalidListener
import ucux.core.content.net.base.UserMemberException
import ucux.entity.common.FuncUrl
import ucux.entity.sws.common.SwsUserMember
import ucux.lib.convert.toObject
import ucux.lib.convert.toObjectList

 /**
  * mListener is nullable and mutable. When it is null, codes 3 and 6 complete silently with no
  * callback at all.
  */
 abstract class ApiCheckBase<T>(var mListener: OnTokenInvalidListener? = ApiConfig.RET_DEF_HANDLER) {

    // ret: 0 success, 3 token invalid, 6 server maintenance, 7 user member invalid
    protected fun checkResult(apiResult: ApiResult<T>): Observable<ApiResult<T>> = when (apiResult.ret) {
        0 -> Observable.just(apiResult)
        3 -> {
            mListener?.onApiTokenInvalid(apiResult)
            // Completing empty means subscribers get neither onNext nor onError, so any reaction
            // to these codes has to come from mListener.
            Observable.empty<ApiResult<T>>()
        }

        6 -> {
            mListener?.onServerMaintain(apiResult)
            Observable.empty<ApiResult<T>>()
        }

        7 -> handleRetUserMemberInvalid(apiResult)

        else -> Observable.error(ApiException(apiResult))

    }


    /**
     * Same ret mapping as checkResult, but it builds io.reactivex Observables, so changes to the
     * codes apply to both.
     */
    protected fun checkResult2(apiResult: ApiResult<T>): io.reactivex.Observable<ApiResult<T>> = when (apiResult.ret) {
        0 -> io.reactivex.Observable.just(apiResult)

        3 -> {
            mListener?.onApiTokenInvalid(apiResult)
            io.reactivex.Observable.empty<ApiResult<T>>()
        }

        6 -> {
            mListener?.onServerMaintain(apiResult)
            io.reactivex.Observable.empty<ApiResult<T>>()
        }

        7 -> handleRetUserMemberInvalid2(apiResult)

        else -> io.reactivex.Observable.error(ApiException(apiResult))

    }




    // errCode 7001: infoMsg holds the members to choose from; 7002: infoMsg holds a FuncUrl to open
    protected fun handleRetUserMemberInvalid(apiResult: ApiResult<T>): Observable<ApiResult<T>> {
        if (apiResult.errCode == 7001) {
            val members = apiResult.infoMsg.toObjectList(SwsUserMember::class.java)
            // A null or empty list falls back to a plain ApiException, so UserMemberException is
            // only raised with at least one member.
            if (members == null || members.isEmpty()) {
                return Observable.error(ApiException(apiResult))
            } else {
                return Observable.error(UserMemberException(members, apiResult.msg))
            }
        } else if (apiResult.errCode == 7002) {
            val funcUrl = apiResult.infoMsg.toObject(FuncUrl::class.java)
            if (funcUrl != null && !funcUrl.Action.isNullOrEmpty()) {
                // observeOn moves the activity lookup and URL resolution to the main thread. If no
                // activity is on top, the URL is skipped, and either way the stream ends in
                // ApiException.
                return Observable.just(funcUrl).observeOn(AndroidSchedulers.mainThread()).flatMap {
                    val topActivity = CoreApp.instance().getTopActivity()
                    if (topActivity != null) {
                        CoreApp.instance().funcDelegate.resolveUrl(topActivity, it.Action)
                    }
                    return@flatMap Observable.error<ApiResult<T>>(ApiException(apiResult))
                }
            }
            // Reached when infoMsg yields no FuncUrl or one with an empty Action.
            return Observable.error(ApiException(apiResult))
        }
        // Any other errCode under ret 7, for example 7003, fails with a plain ApiException.
        return Observable.error(ApiException(apiResult))
    }


    /**
     * The RxJava 2 version of handleRetUserMemberInvalid, with the same errCode branches.
     */
    protected fun handleRetUserMemberInvalid2(apiResult: ApiResult<T>): io.reactivex.Observable<ApiResult<T>> {
        if (apiResult.errCode == 7001) {
            val members = apiResult.infoMsg.toObjectList(SwsUserMember::class.java)
            if (members == null || members.isEmpty()) {
                return io.reactivex.Observable.error(ApiException(apiResult))
            } else {
                return io.reactivex.Observable.error(UserMemberException(members, apiResult.msg))
            }
        } else if (apiResult.errCode == 7002) {
            val funcUrl = apiResult.infoMsg.toObject(FuncUrl::class.java)
            if (funcUrl != null && !funcUrl.Action.isNullOrEmpty()) {
                return io.reactivex.Observable.just(funcUrl).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap {
                    val topActivity = CoreApp.instance().getTopActivity()
                    if (topActivity != null) {
                        CoreApp.instance().funcDelegate.resolveUrl(topActivity, it.Action)
                    }
                    return@flatMap io.reactivex.Observable.error<ApiResult<T>>(ApiException(apiResult))
                }
            }
            return io.reactivex.Observable.error(ApiException(apiResult))
        }
        return io.reactivex.Observable.error(ApiException(apiResult))
    }
}
