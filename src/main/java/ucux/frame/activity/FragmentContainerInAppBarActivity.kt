/*
 * Hosts one fragment under an app bar that has a back button and a title, both set from the Intent
 * that newIntent builds. onCreate colors the status bar from the theme and wires the bar. It then
 * calls replaceRealContent, which creates the named fragment class by reflection and puts it in
 * the container.
 */
package ucux.frame.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import ucux.frame.R
import ucux.frame.activity.base.BaseActivityWithSkin

class FragmentContainerInAppBarActivity : BaseActivityWithSkin() {

    companion object {
        private const val EXTRA_TITLE = "activity_title"
        private const val EXTRA_FRAGMENT_NAME = "fragment_name"
        private const val EXTRA_FRAGMENT_ARGUMENTS = "fragment_arguments"

        @JvmStatic
        @JvmOverloads
        fun newIntent(ctx: Context, title: String?, fragmentClass: Class<out Fragment>, args: Bundle? = null): Intent {
            return newIntent(ctx, title, fragmentClass.name, args)
        }

        @JvmStatic
        @JvmOverloads
        fun newIntent(ctx: Context, title: String?, fragmentName: String, args: Bundle? = null): Intent {
            return Intent(ctx, FragmentContainerInAppBarActivity::class.java).apply {
                // A null title is stored as is, and onCreate shows an empty string in that case.
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_FRAGMENT_NAME, fragmentName)
                if (args != null) {
                    putExtra(EXTRA_FRAGMENT_ARGUMENTS, args)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container_in_appbar)
        applyThemeColorStatusBar()
        val navBack = findViewById<View>(R.id.navBack)
        // The ?. calls skip the wiring when the layout has no view with that id.
        navBack?.setOnClickListener {
            finish()
        }
        val navTitle = findViewById<TextView>(R.id.navTitle)
        navTitle?.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        replaceRealContent()
    }

    private fun replaceRealContent() {
        // Creation is skipped when the container already holds a fragment, as after recreation
        // from saved state, so the restored fragment is not replaced by a new instance.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val name = intent.getStringExtra(EXTRA_FRAGMENT_NAME)
            val bundle = intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS)
            val fragment = Fragment.instantiate(this, name, bundle)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

}
