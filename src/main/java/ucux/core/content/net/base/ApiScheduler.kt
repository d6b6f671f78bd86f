/*
 * RxJava 1 transformer for compose(): the subscription work runs on the IO pool, and emissions are
 * delivered on the Android main thread.
 */
package ucux.core.content.net.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ApiScheduler<T>
    : Observable.Transformer<T, T> {
    override fun call(tObservable: Observable<T>): Observable<T> {
        return tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
