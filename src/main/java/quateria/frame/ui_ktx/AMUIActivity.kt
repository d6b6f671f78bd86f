/*
 * Hosts a view model in an activity and turns the requests an AMUIViewModel posts into real
 * activity actions. In onCreate the lazy viewModel is read for the first time. If it is an
 * AMUIViewModel, it is added as a lifecycle observer, and each of its six event channels is
 * observed with this activity as owner and routed to an overridable handler. onDestroy detaches
 * the lifecycle observer, and onActivityResult passes results back to the view model.
 */
package quateria.frame.ui_ktx

import quateria.frame.ui.AMActivity
import quateria.frame.ui_ktx.AMUIEvents.UIContextAction

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel

import java.lang.reflect.ParameterizedType

abstract class AMUIActivity<VM : AndroidViewModel> : AMActivity() {
    /**
     * Created on first read, which initViewModel triggers in onCreate right after super.onCreate,
     * so getViewModelClass must already work at that point.
     */
    protected val viewModel by lazy { obtainViewModel(getViewModelClass()) }

    /**
     * Null when VM is not an AMUIViewModel; all event wiring, cleanup and result forwarding below
     * then do nothing.
     */
    private val uiViewModel get() = viewModel as? AMUIViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    protected open fun initViewModel() {
        uiViewModel?.let { initUIViewModel(it) }
    }

    protected open fun onFinishEvent(any: Any?) {
        finish()
    }

    protected open fun onBackPressedEvent(any: Any?) {
        onBackPressed()
    }

    protected open fun onStartActivityEvent(intent: Intent) {
        startActivity(intent)
    }

    protected open fun startActivityForResultEvent(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    protected open fun onToastEvent(msg: String, length: Int) {
        Toast.makeText(this, msg, length).show()
    }

    protected open fun onContextActionEvent(event: UIContextAction) {
        event.onUIContextAction(this)
    }

    /**
     * Removing the lifecycle observer before adding it, and clearing this owner's earlier event
     * observers, keeps a repeated call from registering every observer twice.
     */
    protected open fun initUIViewModel(uiViewModel: AMUIViewModel) {
        lifecycle.let {
            it.removeObserver(uiViewModel)
            it.addObserver(uiViewModel)
        }
        uiViewModel.run {
            removeUIEventObservers(this@AMUIActivity)
            uiEvents.finishEvent.observe(this@AMUIActivity) { onFinishEvent(it) }
            uiEvents.backPressedEvent.observe(this@AMUIActivity) { onBackPressedEvent(it) }
            uiEvents.startActivityEvent.observe(this@AMUIActivity) { onStartActivityEvent(it) }
            uiEvents.startActivityForResultEvent.observe(this@AMUIActivity) { (intent, requestCode) -> startActivityForResultEvent(intent, requestCode) }
            uiEvents.toastEvent.observe(this@AMUIActivity) { (msg, length) -> onToastEvent(msg, length) }
            uiEvents.contextActionEvent.observe(this@AMUIActivity) { onContextActionEvent(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view model from this lifecycle, since a view model can outlive the activity
        // that created it.
        uiViewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        uiViewModel?.onActivityResult(requestCode, resultCode, data)
    }

    // ViewModel
    protected abstract fun getViewModelClass(): Class<VM>


    @Deprecated(message = "暂时不使用自动推断处理，自动推断在有几种情况下无法推断出正确类型")
    @Suppress("UNCHECKED_CAST")
    protected open fun deduceViewModelClass(): Class<VM>? {
        // Example: for class MainActivity : AMUIActivity<MainVM>(), the search stops at
        // MainActivity and MainVM is returned; a type argument that is a type variable or itself
        // generic is not a Class, so the cast gives null.
        return findParameterizedType(this::class.java)
                ?.run {
                    this.actualTypeArguments[0].let { it as? Class<VM> }
                }
    }

    /**
     * Walks up from clazz to the class whose direct superclass is AMUIActivity and returns that
     * class's generic superclass. If it extended AMUIActivity without type arguments, the search
     * continues above AMUIActivity and ends with null once a class has no superclass.
     */
    protected open fun findParameterizedType(clazz: Class<*>): ParameterizedType? {
        val superClass = clazz.superclass
                ?: return null
        if (superClass != AMUIActivity::class.java) {
            return findParameterizedType(superClass)
        }
        return (clazz.genericSuperclass as? ParameterizedType)
                ?: return findParameterizedType(superClass)
    }

}
