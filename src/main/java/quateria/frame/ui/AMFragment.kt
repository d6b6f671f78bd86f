/*
 * Base fragment that attaches itself as a back-press observer when its host implements
 * AMBackPressedDispatcher, and detaches itself again on detach. By default it intercepts no back
 * press. It also has helpers that read arguments with fallbacks and that get ViewModels scoped to
 * the activity or to the fragment. Subclasses override onBackPressedIntercept to claim back
 * presses.
 */
package quateria.frame.ui

import andme.core.AMCore
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Fragment父类，自动注册返回键监听，可通过getExtra获取传入参数
 **/
abstract class AMFragment : Fragment(), AMBackPressedObserver {
    /**
     * Scoped to the activity, so all fragments of one activity share one instance per class;
     * requireActivity throws if the fragment is not attached.
     */
    inline fun <reified T : ViewModel> obtainActivityViewModel(): T {
        return ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(T::class.java)
    }

    /**
     * Scoped to this fragment, but the factory still needs the activity's application, so the
     * fragment must be attached.
     */
    inline fun <reified T : ViewModel> obtainViewModel(): T {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(T::class.java)
    }

    @Deprecated("使用inline方法")
    fun <T : ViewModel> obtainViewModel(clazz: Class<T>): T {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(clazz)
    }

    /**
     * 获取传递的数据
     */
    protected fun getExtraInt(key: String, defaultValue: Int = 0): Int {
        // Returns defaultValue when no arguments bundle was set.
        return arguments?.getInt(key, defaultValue) ?: defaultValue
    }

    /**
     * 获取传递的数据
     */
    protected fun getExtraString(key: String, defaultValue: String? = null): String? {
        return arguments?.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 获取传递的数据
     */
    protected fun getExtraBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return arguments?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /**
     * 是否拦截返回键
     */
    override fun onBackPressedIntercept(dispatcher: AMBackPressedDispatcher): Boolean {
        // The default declines every back press; override and return true to intercept.
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the dispatcher is ignored, so no observer is added.
        if (context is AMBackPressedDispatcher) {
            context.addBackPressedObserver(this)
        }
    }

    override fun onDetach() {
        val debugger = AMCore.isDebuggable()
        try {
            val context = context
            if (context is AMBackPressedDispatcher) {
                context.removeBackPressedObserver(this)
            }
        } catch (e: Throwable) {
            if (debugger) {
                e.printStackTrace()
            }
            // A failure during removal is reported to the core handler instead of being thrown, so
            // super.onDetach still runs.
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDetach()
    }
}
