/*
 * View model side of the multi-state pattern: each PigMultiState call is wrapped as a lambda and
 * posted to multiStateActionEvent, for the observing activity or fragment to run against its
 * multi-state view.
 */
package ucux.core.ui.base

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import halo.android.pig.ui.multistate.PigMultiState

abstract class BaseMultiStateViewModel(application: Application)
    : BaseViewModel(application), PigMultiState {

    val multiStateActionEvent = MutableLiveData<(PigMultiState) -> Unit>()

    override fun showMultiStateLoading() {
        // postValue allows calls from any thread; if several values are posted before the main
        // thread delivers them, only the last one runs.
        multiStateActionEvent.postValue {
            it.showMultiStateLoading()
        }
    }

    override fun hideMultiState() {
        multiStateActionEvent.postValue {
            it.hideMultiState()
        }
    }

    override fun showMultiStateText(text: String) {
        multiStateActionEvent.postValue {
            it.showMultiStateText(text)
        }
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        multiStateActionEvent.postValue {
            it.showMultiStateText(text, onClick)
        }
    }

    override fun hideMultiStateLoading() {
        multiStateActionEvent.postValue {
            it.hideMultiStateLoading()
        }
    }
}
