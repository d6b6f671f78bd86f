/*
 * Test screen for coroutines bound to a private, fragment-owned ViewModel scope: one button starts
 * an endless clock loop, another starts a coroutine that suspends practically forever. The scope's
 * children are cancelled when the fragment is destroyed, since nothing here clears the ViewModel.
 */
package ucux.app.v4.activitys.entrance

import quateria.frame.ui.AMCacheableViewFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import ucux.app.R

class TestCoroutineFragment: AMCacheableViewFragment() {

    private val vm = object: ViewModel() {}

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.test_coroutine_fragment, container, false)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.work).setOnClickListener {
            // Each click launches another loop, and earlier loops keep running alongside.
            vm.viewModelScope.launch {
                delay(1000)
                while (true) {
                    view.findViewById<TextView>(R.id.text).apply {
                        text = Date().toString()
                    }
                    delay(1000)
                }
            }
        }

        view.findViewById<Button>(R.id.delay).setOnClickListener {
            vm.viewModelScope.launch {
                // Suspends until cancelled, so only onDestroy ends it.
                delay(Long.MAX_VALUE)
            }
        }
    }

    override fun onDestroy() {
        // cancelChildren leaves the scope itself active, so it could launch again.
        vm.viewModelScope.coroutineContext.cancelChildren()
        super.onDestroy()
    }
}
