package andme.arch.app

import andme.arch.refresh.AMRefreshLayoutProvider
import andme.arch.refresh.AMRefreshableViewModel
import andme.core.AMCore
import andme.core.support.ui.AMProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * An activity bound to a view model of type [VM], found from the type argument its subclass
 * gives. The view model's UI events (finish, start activity, toast, context actions) and its
 * loading requests are carried out here; a screen that provides a refresh layout gets the view
 * model's refresh results too.
 */
abstract class AMActivity<VM : AMViewModel> : AppCompatActivity() {

    protected val viewModel: VM by lazy { obtainViewModel(resolveViewModelClass<VM>(javaClass, AMActivity::class.java)) }

    private var loadingDialog: AMProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    protected open fun initViewModel() {
        val vm = viewModel
        lifecycle.removeObserver(vm)
        lifecycle.addObserver(vm)
        vm.removeUIEventObservers(this)
        val events = vm.uiEvents
        events.finishEvent.observe(this, Observer { finish() })
        events.backPressedEvent.observe(this, Observer { onBackPressed() })
        events.startActivityEvent.observe(this, Observer { startActivity(it) })
        events.startActivityForResultEvent.observe(this, Observer { (intent, code) -> startActivityForResult(intent, code) })
        events.toastEvent.observe(this, Observer { (msg, length) -> Toast.makeText(this, msg, length).show() })
        events.contextActionEvent.observe(this, Observer { it.onUIContextAction(this) })
        vm.loadingEvent.removeObservers(this)
        vm.loadingEvent.observe(this, Observer { msg ->
            if (msg == null) {
                loadingDialog?.dismiss()
                loadingDialog = null
            } else {
                val dialog = loadingDialog
                if (dialog != null && dialog.isShowing) dialog.setMessage(msg)
                else loadingDialog = AMCore.getDialogHandlerAM().showLoading(this, msg)
            }
        })
        if (this is AMRefreshLayoutProvider && vm is AMRefreshableViewModel) {
            vm.refreshLayoutEvent.removeObservers(this)
            vm.refreshLayoutEvent.observe(this, Observer { action -> action?.invoke(refreshLayout) })
        }
        registerViewModelEvent()
    }

    /** Subclasses observe their view model's own events here. */
    protected open fun registerViewModelEvent() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
    }

    /** The view model of [clazz] kept by this activity. */
    fun <T : ViewModel> obtainViewModel(clazz: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(clazz)

    /** Lays the content out under a transparent status bar, for a fragment that draws there. */
    @JvmOverloads
    fun setStatusBarTransparentInFragment(needOffsetView: View? = null) {
        AMCore.getSystemUIAM().setImmersiveStatusBar(this)
    }
}

/**
 * The class given for the first type parameter of [base] somewhere between [clazz] and [base],
 * following type variables down the hierarchy.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM> resolveViewModelClass(clazz: Class<*>, base: Class<*>): Class<VM> {
    val chain = ArrayList<Class<*>>()
    var c: Class<*>? = clazz
    while (c != null && c != base) {
        chain.add(c)
        c = c.superclass
    }
    var target: Type = base.typeParameters[0]
    for (i in chain.indices.reversed()) {
        val generic = chain[i].genericSuperclass as? ParameterizedType ?: break
        val raw = generic.rawType as Class<*>
        val variable = target as? TypeVariable<*> ?: break
        val index = raw.typeParameters.indexOfFirst { it.name == variable.name }
        if (index < 0) break
        target = generic.actualTypeArguments[index]
        if (target is Class<*>) return target as Class<VM>
        if (target is ParameterizedType) return target.rawType as Class<VM>
    }
    val bound = (target as? TypeVariable<*>)?.bounds?.firstOrNull()
    return when (bound) {
        is Class<*> -> bound as Class<VM>
        is ParameterizedType -> bound.rawType as Class<VM>
        else -> AMViewModel::class.java as Class<VM>
    }
}
