/*
 * Hosts one fragment picked at launch. Callers build an Intent with newIntent, which carries the
 * fragment's class name and optional arguments. onCreate then creates that class by reflection and
 * places it in the container view.
 */
package ucux.frame.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ucux.frame.R
import ucux.frame.activity.base.BaseActivityWithSkin

@Deprecated("andmy.pig.app.FragmentContainerActivity")
class FragmentContainerActivity : BaseActivityWithSkin() {

    companion object {
        private const val EXTRA_FRAGMENT_NAME = "fragment_name"
        private const val EXTRA_FRAGMENT_ARGUMENTS = "fragment_arguments"

        /**
         * Hands off to the name-based overload with the class's fully qualified name, which is the
         * form Fragment.instantiate loads.
         */
        @JvmStatic @JvmOverloads fun newIntent(ctx: Context, fragmentClass: Class<out Fragment>, args: Bundle? = null): Intent {
            return newIntent(ctx, fragmentClass.name, args)
        }

        @JvmStatic @JvmOverloads fun newIntent(ctx: Context, fragmentName: String, args: Bundle? = null): Intent {
            return Intent(ctx, FragmentContainerActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT_NAME, fragmentName)
                // The arguments extra is written only when non-null; onCreate then reads back null
                // and creates the fragment without arguments.
                if (args != null) {
                    putExtra(EXTRA_FRAGMENT_ARGUMENTS, args)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        applyTranslucentForImageViewInFragment(null)
        // The fragment is created only when the container is empty, so after recreation the
        // fragment the framework restored stays in place.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val name = intent.getStringExtra(EXTRA_FRAGMENT_NAME)
            val bundle = intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS)
            val fragment = Fragment.instantiate(this, name, bundle)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

}
