/*
 * RxJava 2 version of the same threading rule: subscribeOn moves the upstream subscription onto
 * the IO pool, and observeOn hands each emission to the Android main thread.
 */
package ucux.core.content.net.base

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApiScheduler2<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
