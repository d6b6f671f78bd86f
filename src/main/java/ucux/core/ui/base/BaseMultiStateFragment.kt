/*
 * Fragment counterpart of the multi-state activity base that also owns its view model. onCreate
 * binds a view model of the class found from the generic argument, then registers it as a
 * lifecycle observer along with the multi-state action observer; onDestroy undoes both. Actions
 * posted by the view model reach the view from getMultiStateView(), while direct PigMultiState
 * calls on the fragment go straight to that view.
 */
package ucux.core.ui.base

import andme.core.AMCore
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import halo.android.pig.mvvm.PigViewModel
import halo.android.pig.ui.multistate.PigMultiState
import java.lang.reflect.ParameterizedType

abstract class BaseMultiStateFragment<VM : BaseMultiStateViewModel> : BaseFragment(), PigMultiState {
    protected open lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onDestroy() {
        val debug = AMCore.isDebuggable()
        try {
            lifecycle.removeObserver(viewModel)
            viewModel.multiStateActionEvent.removeObserver(getMultiStateActionObserver())
        } catch (e: Throwable) {
            if (debug) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDestroy()
    }

    private fun initViewModel() {
        // Runs from onCreate, so viewModel is usable from then on.
        viewModel = bindFragmentViewModel(getViewModelClass())
        registerViewModelEvent()
    }

    /**
     * Resolves the view model class from the first generic argument of the superclass,
     * falling back to [PigViewModel].
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun getViewModelClass(): Class<VM> {
        val type = javaClass.genericSuperclass

        // For example, class NewsFragment : BaseMultiStateFragment<NewsViewModel>() yields
        // NewsViewModel, while a subclass of NewsFragment has a non-parameterized superclass and
        // gets PigViewModel.
        return (if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<VM>
        } else {
            PigViewModel::class.java
        }) as Class<VM>
    }

    protected open fun registerViewModelEvent() {
        // Remove-then-add keeps a single registration of each observer if this runs again.
        lifecycle.removeObserver(viewModel)
        lifecycle.addObserver(viewModel)
        viewModel.multiStateActionEvent.removeObserver(getMultiStateActionObserver())
        viewModel.multiStateActionEvent.observe(this, getMultiStateActionObserver())
    }

    protected open fun getMultiStateActionObserver(): Observer<((PigMultiState) -> Unit)?> {
        return multiStateActionObserver
    }

    private val multiStateActionObserver = object : Observer<((PigMultiState) -> Unit)?> {
        override fun onChanged(function: ((PigMultiState) -> Unit)?) {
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
