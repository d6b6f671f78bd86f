/*
 * Base activity that builds a view model from its own generic type argument and routes that view
 * model's UI events to activity actions. onCreate obtains the view model, attaches it as a
 * lifecycle observer and subscribes to its finish, back, start-activity, toast and context events.
 * Activity results are forwarded to the view model, and onDestroy detaches it from the lifecycle
 * again.
 */
package halo.android.pig.app

import andme.core.AMCore
import quateria.frame.ui.AMActivity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import halo.android.pig.mvvm.PigViewModel
import halo.android.pig.mvvm.UIEvents
import java.lang.reflect.ParameterizedType

abstract class PigActivity<VM : PigViewModel> : AMActivity() {

  protected lateinit var viewModel: VM

  /**
   * Reads the first type argument of the direct superclass, so class MainActivity :
   * PigActivity<MainVM>() yields MainVM.class; if the direct superclass carries no type arguments,
   * plain PigViewModel is used instead.
   */
  protected open fun getViewModelClass(): Class<VM> {
    val superType = this.javaClass.genericSuperclass
    return if (superType is ParameterizedType) {
      val arg = superType.actualTypeArguments[0]
      arg as Class<VM>
    } else {
      @Suppress("UNCHECKED_CAST")
      PigViewModel::class.java as Class<VM>
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // viewModel is lateinit and only set here, after super.onCreate, so reading it before onCreate
    // throws.
    initPigViewModel()
  }

  private fun initPigViewModel() {
    viewModel = createViewModel(getViewModelClass())
    registerViewModelEvent()
  }

  protected open fun registerViewModelEvent() {
    // Removing before adding keeps a repeat call from attaching the view model twice.
    lifecycle.removeObserver(viewModel)
    lifecycle.addObserver(viewModel)

    // Drops any subscriptions this activity already holds so that re-registering does not deliver
    // each event twice.
    viewModel.uiEvent.removeObservers(this)
    viewModel.uiEvent.finishEvent.observe(this, object : Observer<Any> {
      override fun onChanged(t: Any?) {
        finish()
      }
    })
    viewModel.uiEvent.backPressedEvent.observe(this, object : Observer<Any> {
      override fun onChanged(t: Any?) {
        onBackPressed()
      }
    })

    viewModel.uiEvent.startActivityEvent.observe(this, object : Observer<Intent> {
      override fun onChanged(it: Intent?) {
        // A null intent is ignored rather than passed to startActivity.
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
        Toast.makeText(this@PigActivity, t, Toast.LENGTH_SHORT).show()
      }
    })
    viewModel.uiEvent.contextActionEvent.observe(this, object : Observer<UIEvents.ContextEvent> {
      override fun onChanged(t: UIEvents.ContextEvent?) {
        t?.onContextEvent(this@PigActivity)
      }
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The view model receives every result after the superclass has handled it.
    viewModel.onActivityResult(requestCode, resultCode, data)
  }

  protected open fun createViewModel(clazz: Class<out VM>) = obtainViewModel(clazz)

  override fun onDestroy() {
    super.onDestroy()
    val isDebuggable = AMCore.isDebuggable()
    try {
      // Failures are printed only in debuggable builds but are always handed to the AMCore
      // exception handler.
      lifecycle.removeObserver(viewModel)
    } catch (e: Throwable) {
      if (isDebuggable) {
        e.printStackTrace()
      }
      AMCore.getExceptionHandlerAM().handleCatchException(e)
    }
  }
}
