package andme.arch.app

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import quateria.frame.ui_ktx.AMUIViewModel
import kotlin.coroutines.CoroutineContext

/**
 * The view model of an [AMActivity] or [AMFragment]: besides the UI events it asks the screen to
 * show or hide a loading dialog, and runs coroutines in its own scope.
 */
abstract class AMViewModel(application: Application) : AMUIViewModel(application) {

    /** A message while a loading dialog should show, null when it should hide. */
    val loadingEvent = MutableLiveData<String?>()

    private val keyedJobs = HashMap<String, Job>()

    fun showLoading(msg: String) {
        loadingEvent.value = msg
    }

    fun hideLoading() {
        loadingEvent.value = null
    }

    /** Changes the text of the loading dialog while one shows. */
    fun setLoadingMessage(msg: String) {
        if (loadingEvent.value != null) loadingEvent.value = msg
    }

    /** A debug line of this view model's steps; subclasses may send it elsewhere. */
    open fun log(msg: String) {
        Log.d(javaClass.simpleName, msg)
    }

    /** Starts [block], cancelling the job started earlier under the same [key] if still running. */
    fun launchAndCancelPrevious(key: String, block: suspend CoroutineScope.() -> Unit): Job {
        synchronized(keyedJobs) {
            keyedJobs.remove(key)?.cancel()
            val job = viewModelScope.launch(block = block)
            keyedJobs[key] = job
            job.invokeOnCompletion {
                synchronized(keyedJobs) {
                    if (keyedJobs[key] === job) keyedJobs.remove(key)
                }
            }
            return job
        }
    }
}

/** Runs [block] in the view model's scope, on the main thread. */
fun AMViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

/** Runs [block] in the view model's scope, in the given [context] (a dispatcher or thread pool). */
fun AMViewModel.launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(context, block = block)
