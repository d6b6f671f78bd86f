/*
 * Connects an activity to the multi-state actions of its view model. Each lambda the view model
 * posts is run against the view returned by getMultiStateView. Calls made on the activity itself
 * through the interface go straight to that same view.
 */
package halo.android.pig.ui.multistate

import android.view.View

import androidx.lifecycle.Observer

import halo.android.pig.app.PigActivity

abstract class PigMultiStateActivity<VM : PigMultiStateViewModel> : PigActivity<VM>(), PigMultiState {

    protected open val multiStateActionObserver = Observer<((PigMultiState) -> Unit)?> { it?.invoke(getMultiStateView()) }

    override fun registerViewModelEvent() {
        super.registerViewModelEvent()

        // Removing first means that a second call to registerViewModelEvent replaces the observer
        // instead of adding it twice.
        viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        viewModel.multiStateActionEvent.observe(this, multiStateActionObserver)
    }

    override fun showMultiStateLoading() = getMultiStateView().showMultiStateLoading()

    override fun hideMultiStateLoading() = getMultiStateView().hideMultiStateLoading()

    override fun showMultiStateText(text: String) = getMultiStateView().showMultiStateText(text)

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) = getMultiStateView().showMultiStateText(text, onClick)

    override fun hideMultiState() = getMultiStateView().hideMultiState()

    protected abstract fun getMultiStateView(): PigMultiState
}
