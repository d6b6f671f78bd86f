/*
 * Hosts a single InnerBrowserFragment, fed an InnerBrowserEntity and a home-tab flag from the
 * launching intent that the companion's newIntent helpers build. The fragment is found by tag, so
 * it is added once and is reused after recreation. Later intents can swap in new data, back
 * presses go to the fragment first, and orientation changes toggle full screen and the status bar
 * color.
 */
package ucux.app.browser.v2

import andme.core.AMCore

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import easy.widget.StatusBarCompat

import me.jessyan.autosize.internal.CancelAdapt

import ucux.app.R
import ucux.app.entity.InnerBrowserEntity
import ucux.frame.activity.base.BaseActivityWithSkin

class InnerBrowserActivity : BaseActivityWithSkin(), CancelAdapt {

    /**
     * Set in onCreate from "extra_data" and replaced in onNewIntent; reading it before onCreate
     * assigns it throws.
     */
    lateinit var mData: InnerBrowserEntity
    /**
     * Defaults to true here and in onCreate's read, while both newIntent helpers put false unless
     * told otherwise.
     */
    var mIsHomeTabType = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val context: Context = this
        try {
            isActivityStartAnimEnable = false
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_layout_only_group_item)
            applyThemeColorStatusBar()
            mData = intent.getParcelableExtra("extra_data")
            mIsHomeTabType = intent.getBooleanExtra("extra_boolean", true)
            // After recreation the fragment manager already holds the tagged fragment, so adding
            // again would stack a second browser.
            if (getBrowserFragment() == null) {
                val fragment = InnerBrowserFragment.newInstance(mData, mIsHomeTabType)
                supportFragmentManager.beginTransaction().add(R.id.guidContent, fragment, BROWSER_FRAGMENT_TAG).commit()
            }
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    private fun getBrowserFragment(): InnerBrowserFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(BROWSER_FRAGMENT_TAG)
        // Gives null both when no fragment has the tag and when the tagged fragment is some other
        // type.
        return if (fragment !is InnerBrowserFragment) null else fragment
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // Only intents whose "extra_type" equals TYPE_SERVER_MAINTAIN (-1) replace the data;
            // an absent extra reads as 0 and is ignored, so intents from newIntent, which never
            // set it, change nothing, and a missing entity is skipped too.
            if (intent.getIntExtra("extra_type", 0) == TYPE_SERVER_MAINTAIN) {
                val entity = intent.getParcelableExtra<InnerBrowserEntity?>("extra_data")
                if (entity != null) {
                    mData = entity
                    getBrowserFragment()?.resetData(mData)
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val DEBUG = AMCore.isDebuggable()
        super.onConfigurationChanged(newConfig)
        try {
            // Portrait restores the themed status bar and leaves full screen; landscape makes the
            // bar transparent and enters full screen; any other orientation changes nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyThemeColorStatusBar()
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The theme-taking getColor exists from API 23 (M); older releases use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent, theme))
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent))
                }
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } catch (e: Throwable) {
            if (DEBUG) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onBackPressed() {
        val fragment = getBrowserFragment()
        // A missing fragment counts as not intercepting, so the activity's default back handling
        // runs.
        val isIntercept = fragment?.interceptBackPressed() ?: false
        if (isIntercept) {
            fragment?.onBackPressed()
        } else
            super.onBackPressed()
    }

    companion object {
        val TYPE_SERVER_MAINTAIN = -1
        private const val BROWSER_FRAGMENT_TAG = "BROWSER_FRAGMENT_TAG"
        @JvmStatic
        fun newIntent(ctx: Context, data: InnerBrowserEntity, isHomeTabType: Boolean = false): Intent {
            val intent = Intent(ctx, InnerBrowserActivity::class.java)
            intent.putExtra("extra_data", data)
            intent.putExtra("extra_boolean", isHomeTabType)
            return intent
        }

        fun newIntent(ctx: Context, data: String, isHomeTabType: Boolean = false): Intent {
            val intent = Intent(ctx, InnerBrowserActivity::class.java)
            intent.putExtra("extra_data", InnerBrowserEntity(data))
            intent.putExtra("extra_boolean", isHomeTabType)
            return intent
        }
    }
}
