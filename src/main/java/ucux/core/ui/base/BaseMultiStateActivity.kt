/*
 * Activity base that lets its view model drive a multi-state view. The view model posts actions on
 * multiStateActionEvent, and the observer here applies each one to the view from
 * getMultiStateView(). PigMultiState calls made on the activity itself go to that view directly.
 */
package ucux.core.ui.base

import android.view.View
import androidx.lifecycle.Observer
import halo.android.pig.ui.multistate.PigMultiState

abstract class BaseMultiStateActivity<VM : BaseMultiStateViewModel>
    : BaseActivity<VM>(), PigMultiState {

    override fun registerViewModelEvent() {
        super.registerViewModelEvent()
        // Removing first keeps a single registration even if registerViewModelEvent runs more than
        // once.
        viewModel.multiStateActionEvent.removeObserver(getMultiStateActionObserver())
        viewModel.multiStateActionEvent.observe(this, getMultiStateActionObserver())
    }

    /**
     * Both registration steps use this result, so an override must return the same instance each
     * time, or removeObserver will miss the earlier registration.
     */
    protected open fun getMultiStateActionObserver(): Observer<((PigMultiState) -> Unit)?> {
        return multiStateActionObserver
    }

    private val multiStateActionObserver = object : Observer<((PigMultiState) -> Unit)?> {
        override fun onChanged(function: ((PigMultiState) -> Unit)?) {
            // A null value is ignored.
            function?.let {
                it(getMultiStateView())
            }
        }
    }

    protected abstract fun getMultiStateView(): PigMultiState

    override fun showMultiStateLoading() {
        getMultiStateView().showMultiStateLoading()
    }

    override fun hideMultiStateLoading() {
        getMultiStateView().hideMultiStateLoading()
    }

    override fun showMultiStateText(text: String) {
        getMultiStateView().showMultiStateText(text)
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        getMultiStateView().showMultiStateText(text, onClick)
    }

    override fun hideMultiState() {
        getMultiStateView().hideMultiState()
    }
}
