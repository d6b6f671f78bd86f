package andme.arch.app

import andme.core.AMCore
import andme.core.support.ui.AMProgressDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import quateria.frame.ui_ktx.AMUIFragment

/**
 * A fragment bound to its own view model of type [VM], found from the type argument its subclass
 * gives. The view model's UI events and loading requests are shown here.
 */
abstract class AMFragment<VM : AMViewModel> : AMUIFragment() {

    private var loadingDialog: AMProgressDialog? = null

    @Suppress("DEPRECATION")
    protected val viewModel: VM by lazy {
        val clazz: Class<VM> = resolveViewModelClass(javaClass, AMFragment::class.java)
        obtainViewModel(clazz).also { vm ->
            uiViewModel = vm
            initUIViewModel(vm)
            vm.loadingEvent.observe(this, Observer { msg ->
                if (msg == null) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                } else {
                    val dialog = loadingDialog
                    if (dialog != null && dialog.isShowing) dialog.setMessage(msg)
                    else loadingDialog = AMCore.getDialogHandlerAM().showLoading(requireActivity(), msg)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel
        registerViewModelEvent()
    }

    /** The view model of [clazz] shared by the fragments of the host activity. */
    fun <T : ViewModel> obtainActivityViewModel(clazz: Class<T>): T = ViewModelProvider(
        requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    ).get(clazz)

    /** Subclasses observe their view model's own events here. */
    protected open fun registerViewModelEvent() {
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }
}
