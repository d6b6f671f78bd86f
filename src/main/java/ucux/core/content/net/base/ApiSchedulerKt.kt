/*
 * Extension-function forms of the IO-then-main-thread scheduling for RxJava 1 and RxJava 2
 * observables, compiled into a class named ApiSchedulerKt for Java callers.
 */
@file:JvmName("ApiSchedulerKt")

package ucux.core.content.net.base

import rx.Observable

fun <T> Observable<T>.apiScheduler(): Observable<T> {
    // Order matters: subscribeOn picks the thread that makes the request, and observeOn picks the
    // thread that receives results.
    return subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
}

/**
 * Function form of [apiScheduler], as the Kotlin callers write it: apiScheduler(observable).
 */
@JvmName("apiSchedulerOf")
fun <T> apiScheduler(observable: Observable<T>): Observable<T> = observable.apiScheduler()

fun <T> io.reactivex.Observable<T>.apiScheduler2() : io.reactivex.Observable<T>{
    return subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
}
