/*
 * Base activity that adds back-press interception, a ViewModel helper, a theme color lookup and
 * shortcuts for starting activities. Observers registered with `addBackPressedObserver` are
 * checked in `onBackPressed` before the default back handling runs. Starting a `Fragment` class
 * opens `AMContainerActivity` to host it, using the theme's `colorPrimaryDark` for the status bar.
 * The status bar methods have empty bodies here and are open for subclasses to fill.
 */
package quateria.frame.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ucux.lib.R

/**
 * Description 基视图
 */
abstract class AMActivity : AppCompatActivity(), AMBackPressedDispatcher{

    /**
     * Returns `this` typed as `AMActivity`, for code inside lambdas or inner classes where `this`
     * means something else.
     */
    protected val mActivity: AMActivity
        get() = this

    protected open val defaultStatusBarAlpha = 0

    protected val backPressedObservers:MutableList<AMBackPressedObserver> by lazy { ArrayList<AMBackPressedObserver>() }



    @JvmOverloads
    open fun setStatusBarColor(@ColorInt color: Int, alpha: Int = defaultStatusBarAlpha) {

    }

    @JvmOverloads
    fun setStatusBarTransparent(needOffsetView: View? = null){

    }

    open fun setStatusBarLightMode() {

    }

    open fun setStatusBarDarkMode() {

    }


    /**
     * @param needOffsetView 要做偏移的控件
     */
    @JvmOverloads
    fun setStatusBarTranslucent(alpha: Int = defaultStatusBarAlpha, needOffsetView: View? = null) {

    }

    @JvmOverloads
    fun setStatusBarTranslucentInFragment(alpha: Int = defaultStatusBarAlpha, needOffsetView: View? = null) {

    }

    @JvmOverloads
    fun setStatusBarTransparentInFragment(needOffsetView: View? = null) {

    }


    /**
     * The ViewModel is scoped to this activity, so repeated calls with the same class return the
     * same instance, and it lasts across configuration changes.
     */
    fun <T: ViewModel> obtainViewModel(clz: Class<T>): T
            = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application))
        .get(clz)

    override fun addBackPressedObserver(observer: AMBackPressedObserver) {
        backPressedObservers.add(observer)
    }

    override fun removeBackPressedObserver(observer: AMBackPressedObserver) {
        backPressedObservers.remove(observer)
    }

    override fun onBackPressed() {
        try{
            var intercept = false
            // Observers are asked in the order they were added, and the first one that returns
            // true consumes the press. Adding or removing observers during this loop throws, and
            // the catch then lets the default back handling run.
            for(observer in backPressedObservers){
                if(observer.onBackPressedIntercept(this)){
                    intercept = true
                    break
                }
            }
            if(intercept) return
        }catch (e: Exception) {
            e.printStackTrace()
        }

        super.onBackPressed()
    }

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    @ColorInt
    protected fun getThemeColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // With `resolveRefs` true, an attribute that points to a color resource is followed to its
        // value. An attribute that cannot be resolved leaves `data` at its initial 0.
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    /**
     * This overload is chosen when the class is a `Fragment`. A null `args` starts the fragment
     * with no arguments bundle.
     */
    fun startActivity(clazz: Class<out Fragment>, args: Bundle? = null) {
        startActivity(AMContainerActivity.Builder(this, clazz)
            .setFragmentArgument(args)
            .setStatusBarColor(getThemeColor(R.attr.colorPrimaryDark))
            .build())
    }

}
