/*
 * Hosts a single fragment whose class name and arguments come from intent extras, which Builder or
 * newIntent set. onCreate first styles the status bar from the extras. It then sets a plain
 * FrameLayout as content and, on a fresh start, instantiates the fragment into it.
 */
package quateria.frame.ui

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * An activity that shows one fragment, named in its intent, with the fragment's arguments and the
 * status bar settings given by its [Builder].
 */
open class AMContainerActivity : AMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sysUI = AMCore.getSystemUIAM()
        // A transparent bar takes precedence, and the colour extra is used only when transparency
        // is not requested.
        if (intent.getBooleanExtra(EXTRA_TRANSPARENT_BAR, false)) {
            sysUI.setImmersiveStatusBar(this)
        } else if (intent.hasExtra(EXTRA_STATUS_BAR_COLOR)) {
            sysUI.setStatusBarColor(this, intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0))
        }
        // The status bar mode is changed only when the extra was set, so otherwise the default
        // appearance stays.
        if (intent.hasExtra(EXTRA_LIGHT_MODE)) {
            // A light bar wants dark icons.
            if (intent.getBooleanExtra(EXTRA_LIGHT_MODE, false)) sysUI.setStatusBarDarkMode(this)
            else sysUI.setStatusBarLightMode(this)
        }
        val container = FrameLayout(this)
        container.id = R_ID_CONTAINER
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Without a fragment class name there is nothing to show, so the activity closes.
            val name = intent.getStringExtra(EXTRA_FRAGMENT_CLASS) ?: run {
                finish()
                return
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS)
            supportFragmentManager.beginTransaction().replace(R_ID_CONTAINER, fragment).commit()
        }
    }

    class Builder(private val ctx: Context, clazz: Class<out Fragment>) {

        private val intent = Intent(ctx, AMContainerActivity::class.java)
            .putExtra(EXTRA_FRAGMENT_CLASS, clazz.name)

        /**
         * A null bundle is skipped, so the fragment gets null arguments.
         */
        fun setFragmentArgument(args: Bundle?) = apply { if (args != null) intent.putExtra(EXTRA_FRAGMENT_ARGS, args) }

        fun setStatusBarColor(color: Int) = apply { intent.putExtra(EXTRA_STATUS_BAR_COLOR, color) }

        /** A light status bar (dark icons) when true. */
        fun setLightMode(light: Boolean) = apply { intent.putExtra(EXTRA_LIGHT_MODE, light) }

        @JvmOverloads
        fun setTransparentBar(transparent: Boolean = true) = apply { intent.putExtra(EXTRA_TRANSPARENT_BAR, transparent) }

        fun build(): Intent = intent
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "am_container_fragment"
        private const val EXTRA_FRAGMENT_ARGS = "am_container_args"
        private const val EXTRA_STATUS_BAR_COLOR = "am_container_status_bar_color"
        private const val EXTRA_LIGHT_MODE = "am_container_light_mode"
        private const val EXTRA_TRANSPARENT_BAR = "am_container_transparent_bar"
        /**
         * The fixed id of the content FrameLayout, which the fragment transaction targets.
         */
        private const val R_ID_CONTAINER = 0x7e0a0001

        /**
         * A shortcut for a Builder that sets only the fragment arguments.
         */
        @JvmStatic
        fun newIntent(ctx: Context, clazz: Class<out Fragment>, args: Bundle?): Intent =
            Builder(ctx, clazz).setFragmentArgument(args).build()
    }
}
