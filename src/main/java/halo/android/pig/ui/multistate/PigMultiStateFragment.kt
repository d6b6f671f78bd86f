/*
 * Gives a fragment the same multi-state wiring as the activity, but the fragment creates and holds
 * its own view model. In onCreate, the view model class is read from the subclass's generic
 * argument and passed to obtainViewModel. The result is then registered as a lifecycle observer,
 * and its posted actions run against getMultiStateView. onDestroy detaches both observers before
 * the fragment is destroyed.
 */
package halo.android.pig.ui.multistate

import andme.core.AMCore

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import halo.android.pig.app.PigCacheableViewFragment
import halo.android.pig.mvvm.PigViewModel

import java.lang.reflect.ParameterizedType

abstract class PigMultiStateFragment<VM : PigMultiStateViewModel> : PigCacheableViewFragment(), PigMultiState {

    protected open lateinit var viewModel: VM

    protected open val multiStateActionObserver = Observer<((PigMultiState) -> Unit)?> { it?.invoke(getMultiStateView()) }

    protected abstract fun getMultiStateView(): PigMultiState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onDestroy() {
        // Errors while detaching are printed only when the build is debuggable, are always passed
        // to the exception handler, and do not stop super.onDestroy.
        val debuggable = AMCore.isDebuggable()
        try {
            lifecycle.removeObserver(viewModel)
            viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDestroy()
    }

    /**
     * 获取VM 初始化VM
     */
    private fun initViewModel() {
        // This must run before registerViewModelEvent, which reads the lateinit viewModel.
        viewModel = obtainViewModel(getViewModelClass())
        registerViewModelEvent()
    }

    @Suppress("UNCHECKED_CAST")
    protected open fun getViewModelClass(): Class<VM> {
        // For class A : PigMultiStateFragment<BVm>(), the generic superclass is parameterized and
        // the first type argument, BVm, is returned.
        val type = javaClass.genericSuperclass
        return if (type is ParameterizedType) {
            type.actualTypeArguments[0] as Class<VM>
        } else {
            PigViewModel::class.java as Class<VM>
        }
    }

    /**
     * 注册ViewModel生命周期方法,可由子类重写
     */
    protected open fun registerViewModelEvent() {
        //  同一个ViewModel,只注册一次,防止重复
        lifecycle.removeObserver(viewModel)
        // Adding the view model as an observer lets it receive this fragment's lifecycle events;
        // onDestroy removes it again.
        lifecycle.addObserver(viewModel)

        viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        // With this fragment as owner, LiveData delivers actions only while the fragment is at
        // least started, and replays the latest posted action when it becomes active again.
        viewModel.multiStateActionEvent.observe(this, multiStateActionObserver)
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements PigMultiState
    ///////////////////////////////////////////////////////////////////////////

    override fun showMultiStateLoading() = getMultiStateView().showMultiStateLoading()

    override fun hideMultiStateLoading() = getMultiStateView().hideMultiStateLoading()

    override fun showMultiStateText(text: String) = getMultiStateView().showMultiStateText(text)

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) = getMultiStateView().showMultiStateText(text, onClick)

    override fun hideMultiState() = getMultiStateView().hideMultiState()

}
