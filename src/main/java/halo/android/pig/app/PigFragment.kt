/*
 * Base fragment that binds at most one view model at a time and maps its UI events to fragment or
 * host-activity actions. Binding first clears any previous binding, then obtains the view model,
 * registers it as a lifecycle observer and subscribes to its events with this fragment as owner.
 * Activity results go to the bound view model, and onDestroy clears the binding.
 */
package halo.android.pig.app

import andme.core.AMCore
import quateria.frame.ui.AMFragment
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import halo.android.pig.mvvm.PigViewModel
import halo.android.pig.mvvm.UIEvents

abstract class PigFragment : AMFragment() {

  /**
   * The one currently bound view model, or null when nothing is bound.
   */
  private var mBindFragmentViewModel: PigViewModel? = null

  protected open fun clearPreviousViewModelBind() {
    // Detaches the lifecycle observer and calls the view model's removeObservers with this
    // fragment.
    mBindFragmentViewModel?.also {
      lifecycle.removeObserver(it)
      it.removeObservers(this)
    }
    mBindFragmentViewModel = null
  }

  protected open fun <T : PigViewModel> bindFragmentViewModel(vmClass: Class<T>): T {
    // Binding a second view model replaces the first, so only the latest receives lifecycle
    // callbacks and activity results.
    clearPreviousViewModelBind()
    val viewModel = obtainViewModel(vmClass)
    mBindFragmentViewModel = viewModel
    lifecycle.addObserver(viewModel)
    registerViewModelUIEvent(viewModel)
    return viewModel
  }

  protected open fun registerViewModelUIEvent(viewModel: PigViewModel) {
    viewModel.uiEvent.finishEvent.observe(this, object : Observer<Any> {
      override fun onChanged(t: Any?) {
        // Acts on the host activity; the safe call skips it when the fragment is not attached.
        activity?.finish()
      }
    })
    viewModel.uiEvent.backPressedEvent.observe(this, object : Observer<Any> {
      override fun onChanged(t: Any?) {
        activity?.onBackPressed()
      }
    })
    viewModel.uiEvent.startActivityEvent.observe(this, object : Observer<Intent> {
      override fun onChanged(it: Intent?) {
        if (it == null) return
        startActivity(it)
      }
    })
    viewModel.uiEvent.startActivityForResultEvent.observe(this, object :
        Observer<Pair<Intent, Int>> {
      override fun onChanged(it: Pair<Intent, Int>?) {
        if (it == null) return
        startActivityForResult(it.first, it.second)
      }
    })
    viewModel.uiEvent.toastEvent.observe(this, object : Observer<String> {
      override fun onChanged(t: String?) {
        // requireContext throws if the event arrives while the fragment is detached.
        Toast.makeText(requireContext(), t, Toast.LENGTH_SHORT).show()
      }
    })
    viewModel.uiEvent.contextActionEvent.observe(this, object : Observer<UIEvents.ContextEvent> {
      override fun onChanged(t: UIEvents.ContextEvent?) {
        t?.onContextEvent(requireContext())
      }
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Nothing is forwarded when no view model is bound.
    mBindFragmentViewModel?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    super.onDestroy()
    val isDebuggable = AMCore.isDebuggable()
    try {
      // Failures are printed only in debuggable builds and are always passed to the AMCore
      // exception handler.
      clearPreviousViewModelBind()
    } catch (e: Throwable) {
      if (isDebuggable) {
        e.printStackTrace()
      }
      AMCore.getExceptionHandlerAM().handleCatchException(e)
    }
  }
}
