/*
 * Base AndroidViewModel that lets subclasses ask the view to finish, go back, start activities,
 * show toasts or run Context-bound actions by posting to the holders in UIEvents, which the view
 * observes. It also ties RxJava disposables to lifecycle events. disposeOn registers each
 * subscription's Disposable with one shared holder under a chosen event. The lifecycle callbacks
 * then pass their event to that holder.
 */
package halo.android.pig.mvvm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import halo.android.integration.rxjava2.RxJava2DisposableHolder
import halo.android.integration.rxjava2.RxJava2DisposableHolderImpl

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

open class PigViewModel(application: Application) : AndroidViewModel(application)
    , LifecycleObserver, RxJava2DisposableHolder
{

    // Created on first use and shared by the lifecycle callbacks, the interface overrides and
    // disposeOn, so every Disposable goes through this one holder.
    private val disposableHolder: RxJava2DisposableHolder by lazy {
        RxJava2DisposableHolderImpl()
    }

    // Created on first access; a view observing these events can detach from all of them through
    // removeObservers with its owner.
    val uiEvent: UIEvents by lazy { UIEvents() }

    open fun removeObservers(owner: LifecycleOwner){
        uiEvent.removeObservers(owner)
    }

    fun finish(){
        uiEvent.finishEvent.call()
    }

    fun onBackPressed(){
        uiEvent.backPressedEvent.call()
    }

    fun startActivity(intent: Intent){
        // postValue rather than setValue lets these requests come from a background thread;
        // observers receive the value later on the main thread.
        uiEvent.startActivityEvent.postValue(intent)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int){
        // The request code travels with the intent as a Pair, Intent first and Int second.
        uiEvent.startActivityForResultEvent.postValue(intent to requestCode)
    }

    fun toast(msg: String){
        uiEvent.toastEvent.postValue(msg)
    }

    fun invokeContextAction(ctxAction: UIEvents.ContextEvent){
        uiEvent.contextActionEvent.postValue(ctxAction)
    }

    // Wraps the lambda in a ContextEvent so callers need not implement the interface; the lambda
    // runs whenever onContextEvent is called with a Context.
    fun invokeContextAction(action: (Context) -> Unit){
        invokeContextAction(object : UIEvents.ContextEvent {
            override fun onContextEvent(context: Context) {
                action.invoke(context)
            }
        })
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult")
    }

    private fun log(msg: String){
        Log.d("PigViewModel", msg)
    }

    // ON_ANY makes this run for every lifecycle event, alongside the matching specific handler
    // below; none of these handlers run unless the view model is added as an observer of a
    // lifecycle.
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    open fun onAny(owner: LifecycleOwner, event: Lifecycle.Event){
        log("onAny")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate(){
        log("onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(){
        log("onDestroy")
        // An override of onDestroy that skips super also skips this dispose.
        disposableHolder.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart(){
        // Each specific callback hands its own event to the holder before logging, so overrides
        // should call super to keep that step.
        disposableHolder.dispose(Lifecycle.Event.ON_START)
        log("onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop(){
        disposableHolder.dispose(Lifecycle.Event.ON_STOP)
        log("onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(){
        disposableHolder.dispose(Lifecycle.Event.ON_RESUME)
        log("onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(){
        disposableHolder.dispose(Lifecycle.Event.ON_PAUSE)
        log("onPause")
    }


    /* Disposable Functions */
    override fun add(d: Disposable, event: Lifecycle.Event) {
        disposableHolder.add(d, event)
    }

    override fun dispose(event: Lifecycle.Event) {
        disposableHolder.dispose(event)
    }

    override fun dispose() {
        disposableHolder.dispose()
    }

    protected fun <T> Observable<T>.disposeOn(event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY)
            : Observable<T> {
        // Registration happens in doOnSubscribe, so a Disposable is added on each subscription and
        // never if the Observable is not subscribed.
        return doOnSubscribe { disposable ->
            disposableHolder.add(disposable, event)
        }
    }

    protected fun <T> Observable<T>.disposeOnDestroy() : Observable<T> {
        return disposeOn(Lifecycle.Event.ON_DESTROY)
    }

}
