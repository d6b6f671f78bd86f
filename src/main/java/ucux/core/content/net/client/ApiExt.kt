/*
 * Extends RxJava 1 and RxJava 2 observables of ApiResult so that each result is first checked by
 * ApiCheckResultFunc2 or ApiCheckResultFunc3 with the default handler. A failure that is a
 * UserMemberException carrying members turns into a prompt asking the user to pick an identity.
 * The prompt is shown on the main thread over the top activity, while an io thread blocks on a
 * CountDownLatch until a dialog callback or a fallback branch releases it. A confirmed pick emits
 * into retryWhen, which resubscribes and so sends the request again; any other outcome ends the
 * stream with the original error. The three retry pipelines repeat the same steps.
 */
package ucux.core.content.net.client

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.CountDownLatch
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.app.CoreApp
import ucux.core.content.net.base.ApiConfig
import ucux.core.content.net.base.ApiResult
import ucux.core.content.net.base.UserMemberException
import ucux.core.content.net.func.ApiCheckResultFunc2
import ucux.core.content.net.func.ApiCheckResultFunc3
import ucux.entity.sws.common.SwsUserMember

/**
 * 检查接口返回报文结果
 */
fun <T> Observable<ApiResult<T>>.checkResult(): Observable<ApiResult<T>> {
    // Upstream is flat-mapped through the result check first, so every error it raises reaches
    // retryWhen below. retryWhen resubscribes to this whole chain each time its handler emits a
    // value.
    return this.flatMap(ApiCheckResultFunc2(ApiConfig.RET_DEF_HANDLER))
            .retryWhen { it.flatMap { excpt ->
                if (excpt is UserMemberException &&  !excpt.members.isNullOrEmpty()) {
                    // Set by the dialog callbacks on the main thread, read after the wait on io.
                    var memberEnable = false
                    // members is non-empty here, so showUserMemberSelect is only handed a list
                    // with at least one entry. Example: a request fails with two members, the user
                    // confirms one, the io step emits Unit, and the request is sent again.
                    return@flatMap Observable.just(excpt.members)
                     .observeOn(AndroidSchedulers.mainThread())
                     .map {
                         // Whichever dialog callback fires counts this down. It is also counted
                         // down at once when no AppCompatActivity is on top to host the dialog,
                         // or when another request's prompt is still open.
                         var ctc = CountDownLatch(1)
                         CoreApp.instance().getTopActivity()?.let { host ->
                             if (host is AppCompatActivity) {
                                 if (!UserMemberSelectListenerImpl.isLock) {
                                     // Each prompt registers a new anonymous listener on the
                                     // shared UserMemberSelectListenerImpl. Its two callbacks
                                     // decide whether the wait ends in a retry or in the original
                                     // error.
                                     UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener {
                                         override fun onUserMemberSelectClosed(activity: Activity?) {
                                             memberEnable = false
                                             ctc.countDown()
                                         }

                                         override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                             memberEnable = true
                                             ctc.countDown()
                                         }
                                     })
                                     CoreApp.instance().funcDelegate.showUserMemberSelect(host, it, UserMemberSelectListenerImpl)
                                 } else {
                                     ctc.countDown()
                                 }
                             } else {
                                 ctc.countDown()
                             }
                         } ?: ctc.countDown()
                         // The latch, not the members list, is passed downstream so the io step
                         // can wait on it. By now its count is 0 unless a dialog was actually
                         // shown.
                         return@map ctc
                     }
                     .observeOn(Schedulers.io())
                     .map {
                         // Blocks an io thread, not the main thread, until the dialog is closed; a
                         // latch already at zero is skipped.
                         if (it.count > 0)
                         it.await()
                         // If the dialog was closed without a pick, or it was not shown, the
                         // original error is rethrown and the caller gets it instead of a retry.
                         if (!memberEnable)
                         throw excpt
                     }
                }
                // Errors other than UserMemberException, or one with null or empty members, come
                // back as errors from the handler, which makes retryWhen end the stream with them
                // instead of retrying.
                return@flatMap Observable.error(excpt)
               }
            }
}
/**
 * Same prompt-and-retry as checkResult, but data is unwrapped before retryWhen, so a retry
 * resubscribes through the unwrap as well.
 */
@Deprecated("rxjava2不支持just传null")
fun <T> Observable<ApiResult<T>>.toDataResultOb(): Observable<T> {
    return this.flatMap(ApiCheckResultFunc2(ApiConfig.RET_DEF_HANDLER))
            .map { it.data }
            .retryWhen { it.flatMap { excpt ->
                if (excpt is UserMemberException && !excpt.members.isNullOrEmpty()) {
                    // Set by the dialog callbacks on the main thread, read after the wait on io.
                    var memberEnable = false
                    return@flatMap Observable.just(excpt.members)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                var ctc = CountDownLatch(1)
                                CoreApp.instance().getTopActivity()?.let { host ->
                                    if (host is AppCompatActivity) {
                                        if (!UserMemberSelectListenerImpl.isLock) {
                                            UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener {
                                                override fun onUserMemberSelectClosed(activity: Activity?) {
                                                    memberEnable = false
                                                    ctc.countDown()
                                                }

                                                override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                                    memberEnable = true
                                                    ctc.countDown()
                                                }
                                            })
                                            CoreApp.instance().funcDelegate.showUserMemberSelect(host, it, UserMemberSelectListenerImpl)
                                        } else {
                                            ctc.countDown()
                                        }
                                    } else {
                                        ctc.countDown()
                                    }
                                } ?: ctc.countDown()
                                return@map ctc
                            }
                            .observeOn(Schedulers.io())
                            .map {
                                if (it.count > 0)
                                    it.await()
                                if (!memberEnable)
                                    throw excpt
                            }
                }
                // Any error not handled above ends the stream unchanged.
                return@flatMap Observable.error(excpt)
            }
            }
}   

/**
 * Runs checkResult, prompt and retries included, then emits only the data of each accepted result.
 * The unwrap comes after retrying, so it runs once per accepted result.
 */
fun <T> Observable<ApiResult<T>>.checkToDataResult(): Observable<T> {
    return checkResult().map { it.data }
}

/**
 * RxJava 2 copy of checkResult, using ApiCheckResultFunc3 and the RxJava 2 main-thread and io
 * schedulers. The prompt, wait and retry steps match the RxJava 1 version.
 */
fun <T> io.reactivex.Observable<ApiResult<T>>.checkResult(): io.reactivex.Observable<ApiResult<T>> {
    return this.flatMap(ApiCheckResultFunc3(ApiConfig.RET_DEF_HANDLER))
        .retryWhen { it.flatMap { excpt ->
            if (excpt is UserMemberException &&  !excpt.members.isNullOrEmpty()) {
                // Set by the dialog callbacks on the main thread, read after the wait on io.
                var memberEnable = false
                // RxJava 2 rejects null in just, and the isNullOrEmpty check above guarantees
                // members is non-null here.
                return@flatMap io.reactivex.Observable.just(excpt.members)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map {
                        var ctc = CountDownLatch(1)
                        CoreApp.instance().getTopActivity()?.let { host ->
                            if (host is AppCompatActivity) {
                                if (!UserMemberSelectListenerImpl.isLock) {
                                    UserMemberSelectListenerImpl.addListener(object : UserMemberSelectListener {
                                        override fun onUserMemberSelectClosed(activity: Activity?) {
                                            memberEnable = false
                                            ctc.countDown()
                                        }

                                        override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                            memberEnable = true
                                            ctc.countDown()
                                        }
                                    })
                                    CoreApp.instance().funcDelegate.showUserMemberSelect(host, it, UserMemberSelectListenerImpl)
                                } else {
                                    ctc.countDown()
                                }
                            } else {
                                ctc.countDown()
                            }
                        } ?: ctc.countDown()
                        return@map ctc
                    }
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map {
                        if (it.count > 0)
                            it.await()
                        if (!memberEnable)
                            throw excpt
                    }
            }
            return@flatMap io.reactivex.Observable.error(excpt)
        }
        }
}
