/*
 * Extension functions on RxJava 2 Observable that choose the thread for later work. apiScheduler
 * subscribes on the io scheduler and delivers on the main thread. The other functions insert
 * observeOn before map or flatMap, so the mapper runs on the chosen scheduler. Each comes in two
 * forms, one taking an RxJava Function and one taking a Kotlin lambda. observeOn moves only the
 * operators after it, so where these calls sit in a chain matters.
 */
package halo.android.integration.rxjava2

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * build a observable for apiRequest
 */
fun <T> Observable<T>.apiScheduler(): Observable<T> =
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Changes only the delivery thread; the thread that upstream subscribes on stays the same.
 */
fun <T> Observable<T>.nextOnUIScheduler(): Observable<T> =
        this.observeOn(AndroidSchedulers.mainThread())

/**
 * Later operators also run on io until another observeOn.
 */
fun <T> Observable<T>.nextOnIOScheduler(): Observable<T> =
        this.observeOn(Schedulers.io())

/**
 * For example, with Schedulers.computation() the mapper runs on computation, and so does every
 * operator after it.
 */
fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: Function<T, R>): Observable<R> =
        this.observeOn(scheduler).map(mapper)

/**
 * Same as the Function form; the lambda is wrapped in a map call.
 */
fun <T, R> Observable<T>.mapOnScheduler(scheduler: Scheduler, mapper: (T) -> R): Observable<R> =
        this.observeOn(scheduler).map { mapper(it) }

// map on io
fun <T, R> Observable<T>.mapOnIO(mapper: Function<T, R>): Observable<R> =
        this.observeOn(Schedulers.io()).map(mapper)

/**
 * Suited to blocking mapper work, since io threads may block.
 */
fun <T, R> Observable<T>.mapOnIO(mapper: (T) -> R): Observable<R> =
        this.observeOn(Schedulers.io()).map { mapper(it) }

// map on UI
fun <T, R> Observable<T>.mapOnUI(mapper: Function<T, R>): Observable<R> =
        this.observeOn(AndroidSchedulers.mainThread()).map(mapper)

/**
 * A long-running mapper here would hold up the main thread.
 */
fun <T, R> Observable<T>.mapOnUI(mapper: (T) -> R): Observable<R> =
        this.observeOn(AndroidSchedulers.mainThread()).map { mapper(it) }

// flatMap on scheduler
fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: Function<T, Observable<R>>): Observable<R> =
        this.observeOn(scheduler).flatMap(mapper)

/**
 * The mapper runs on the scheduler, but the inner observables emit on their own threads unless
 * they set one, and flatMap may interleave their items.
 */
fun <T, R> Observable<T>.flatMapOnScheduler(scheduler: Scheduler, mapper: (T) -> Observable<R>): Observable<R> =
        this.observeOn(scheduler).flatMap { mapper(it) }

// flatMap on io
fun <T, R> Observable<T>.flatMapOnIO(mapper: Function<T, Observable<R>>): Observable<R> =
        this.observeOn(Schedulers.io()).flatMap(mapper)

/**
 * Same as the Function form, with the mapper given as a Kotlin lambda.
 */
fun <T, R> Observable<T>.flatMapOnIO(mapper: (T) -> Observable<R>): Observable<R> =
        this.observeOn(Schedulers.io()).flatMap { mapper(it) }

// flatMap on UI
fun <T, R> Observable<T>.flatMapOnUI(mapper: Function<T, Observable<R>>): Observable<R> =
        this.observeOn(AndroidSchedulers.mainThread()).flatMap(mapper)

/**
 * Only the mapper call is on the main thread; items from the inner observables may arrive
 * elsewhere.
 */
fun <T, R> Observable<T>.flatMapOnUI(mapper: (T) -> Observable<R>): Observable<R> =
        this.observeOn(AndroidSchedulers.mainThread()).flatMap { mapper(it) }
