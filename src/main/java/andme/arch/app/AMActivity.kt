package andme.arch.app

import andme.arch.refresh.AMRefreshLayoutProvider
import andme.arch.refresh.AMRefreshableViewModel
import andme.core.AMCore
import andme.core.support.ui.AMProgressDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import quateria.frame.ui_ktx.AMUIActivity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * An activity bound to a view model of type [VM], found from the type argument its subclass
 * gives. The view model's UI events and loading requests are shown here.
 */
abstract class AMActivity<VM : AMViewModel> : AMUIActivity<VM>() {

    private var loadingDialog: AMProgressDialog? = null

    override fun initViewModel() {
        super.initViewModel()
        viewModel.loadingEvent.removeObservers(this)
        viewModel.loadingEvent.observe(this, Observer { msg ->
            if (msg == null) {
                loadingDialog?.dismiss()
                loadingDialog = null
            } else {
                val dialog = loadingDialog
                if (dialog != null && dialog.isShowing) dialog.setMessage(msg)
                else loadingDialog = AMCore.getDialogHandlerAM().showLoading(this, msg)
            }
        })
        val vm = viewModel
        if (this is AMRefreshLayoutProvider && vm is AMRefreshableViewModel) {
            vm.refreshLayoutEvent.removeObservers(this)
            vm.refreshLayoutEvent.observe(this, Observer { action -> action?.invoke(refreshLayout) })
        }
        registerViewModelEvent()
    }

    /** Subclasses observe their view model's own events here. */
    protected open fun registerViewModelEvent() {
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<VM> = resolveViewModelClass(javaClass, AMActivity::class.java)
}

/**
 * The class given for the first type parameter of [base] somewhere between [clazz] and [base],
 * following type variables down the hierarchy.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM> resolveViewModelClass(clazz: Class<*>, base: Class<*>): Class<VM> {
    // Walk from the concrete class up to base, remembering the type arguments of each step.
    val chain = ArrayList<Class<*>>()
    var c: Class<*>? = clazz
    while (c != null && c != base) {
        chain.add(c)
        c = c.superclass
    }
    var target: Type = base.typeParameters[0]
    for (i in chain.indices.reversed()) {
        val sub = chain[i]
        val generic = sub.genericSuperclass as? ParameterizedType ?: break
        val raw = generic.rawType as Class<*>
        val variable = target as? TypeVariable<*> ?: break
        val index = raw.typeParameters.indexOfFirst { it.name == variable.name }
        if (index < 0) break
        target = generic.actualTypeArguments[index]
        if (target is Class<*>) return target as Class<VM>
        if (target is ParameterizedType) return target.rawType as Class<VM>
    }
    // No concrete argument found: fall back to the bound of the parameter.
    val bound = (target as? TypeVariable<*>)?.bounds?.firstOrNull()
    return when (bound) {
        is Class<*> -> bound as Class<VM>
        is ParameterizedType -> bound.rawType as Class<VM>
        else -> AMViewModel::class.java as Class<VM>
    }
}
