/*
 * Reified extensions fetch a ViewModel by class, delegating to the AM base classes' own
 * class-taking methods when the receiver is one, else building a ViewModelProvider with the
 * application's AndroidViewModelFactory.
 */
package andme.arch.app

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified T : ViewModel> ComponentActivity.obtainViewModel(): T =
    if (this is AMActivity<*>) {
        obtainViewModel(T::class.java)
    } else {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        ).get(T::class.java)
    }

inline fun <reified T : ViewModel> Fragment.obtainActivityViewModel(): T =
    if (this is AMFragment<*>) {
        obtainActivityViewModel(T::class.java)
    } else {
        // Keyed to the hosting activity's store, so every fragment of that activity gets the same
        // instance; requireActivity throws if the fragment is detached.
        val provider = ViewModelProvider(
            requireActivity() as ViewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )
        provider.get(T::class.java)
    }

inline fun <reified T : ViewModel> Fragment.obtainViewModel(): T =
    if (this is AMFragment<*>) {
        obtainViewModel(T::class.java)
    } else {
        // Scoped to this fragment's own store, though the factory still needs the activity's
        // application.
        val provider = ViewModelProvider(
            this as ViewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )
        provider.get(T::class.java)
    }
