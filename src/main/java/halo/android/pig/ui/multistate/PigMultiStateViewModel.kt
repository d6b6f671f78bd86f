/*
 * Lets a view model drive the multi-state UI without holding a view. Each call posts a lambda into
 * a LiveData field. An observing activity or fragment then runs that lambda against its own
 * multi-state view.
 */
package halo.android.pig.ui.multistate

import android.app.Application
import android.view.View

import androidx.lifecycle.MutableLiveData

import halo.android.pig.mvvm.PigViewModel

open class PigMultiStateViewModel(application: Application) : PigViewModel(application), PigMultiState {

    internal val multiStateActionEvent = MutableLiveData<((PigMultiState) -> Unit)?>()

    /**
     * postValue may be called from any thread; if several posts happen before the main thread
     * runs, only the last lambda is delivered.
     */
    override fun showMultiStateLoading() = multiStateActionEvent.postValue { it.showMultiStateLoading() }

    override fun hideMultiState() = multiStateActionEvent.postValue { it.hideMultiState() }

    override fun showMultiStateText(text: String) = multiStateActionEvent.postValue { it.showMultiStateText(text) }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) = multiStateActionEvent.postValue { it.showMultiStateText(text, onClick) }

    override fun hideMultiStateLoading() = multiStateActionEvent.postValue { it.hideMultiStateLoading() }

}
