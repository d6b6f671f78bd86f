/*
 * Gives a fragment the same event wiring as AMUIActivity, but the view model is created on request
 * instead of in onCreate. registerMainUIViewModel builds it, stores it in uiViewModel and attaches
 * the lifecycle and event observers. Finish and back requests go to the hosting activity, and the
 * rest are handled by the fragment itself. onDestroy and onActivityResult touch the view model
 * only after it has been registered.
 */
package quateria.frame.ui_ktx

import quateria.frame.ui.AMCacheableViewFragment
import quateria.frame.ui_ktx.AMUIEvents.UIContextAction

import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

abstract class AMUIFragment : AMCacheableViewFragment() {

    protected lateinit var uiViewModel: AMUIViewModel

    /**
     * Reified so T::class.java is known at the call site. The provider is scoped to this fragment,
     * so each fragment gets its own instance, and requireActivity throws if the fragment is not
     * yet attached.
     */
    protected inline fun <reified T : AMUIViewModel> registerMainUIViewModel(): T {
        val model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(T::class.java)
        uiViewModel = model
        initUIViewModel(model)
        return model
    }

    protected open fun onFinishEvent(any: Any?) {
        // When the fragment has no activity, the request is dropped.
        activity?.finish()
    }

    protected open fun onBackPressedEvent(any: Any?) {
        activity?.onBackPressed()
    }

    protected open fun onStartActivityEvent(intent: Intent) {
        startActivity(intent)
    }

    protected open fun startActivityForResultEvent(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    protected open fun onToastEvent(msg: String, length: Int) {
        // requireContext throws if the fragment is detached when the event arrives.
        Toast.makeText(requireContext(), msg, length).show()
    }

    protected open fun onContextActionEvent(event: UIContextAction) {
        event.onUIContextAction(requireContext())
    }

    /**
     * Observers use the fragment's own lifecycle, not its view lifecycle, so they stay registered
     * while the view is torn down and rebuilt; removing before adding prevents double
     * registration.
     */
    protected open fun initUIViewModel(uiViewModel: AMUIViewModel) {
        lifecycle.let {
            it.removeObserver(uiViewModel)
            it.addObserver(uiViewModel)
        }
        uiViewModel.run {
            removeUIEventObservers(this@AMUIFragment)
            uiEvents.finishEvent.observe(this@AMUIFragment) { onFinishEvent(it) }
            uiEvents.backPressedEvent.observe(this@AMUIFragment) { onBackPressedEvent(it) }
            uiEvents.startActivityEvent.observe(this@AMUIFragment) { onStartActivityEvent(it) }
            uiEvents.startActivityForResultEvent.observe(this@AMUIFragment) { (intent, requestCode) -> startActivityForResultEvent(intent, requestCode) }
            uiEvents.toastEvent.observe(this@AMUIFragment) { (msg, length) -> onToastEvent(msg, length) }
            uiEvents.contextActionEvent.observe(this@AMUIFragment) { onContextActionEvent(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // uiViewModel stays unset if registerMainUIViewModel was never called, and reading it then
        // would throw.
        if (this::uiViewModel.isInitialized) {
            lifecycle.removeObserver(uiViewModel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this::uiViewModel.isInitialized) {
            uiViewModel.onActivityResult(requestCode, resultCode, data)
        }
    }
}
