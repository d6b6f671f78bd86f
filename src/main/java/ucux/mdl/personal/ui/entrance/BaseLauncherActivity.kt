/*
 * Base launcher screen that moves through a sequence driven by its view model: ad, then privacy,
 * then guide, then login. Ad results arrive as a LiveData value and are shown in at most one
 * dialog. Closing the ad, or a click not handled elsewhere, moves on to privacy. A handled click
 * waits until the activity resumes. The guide event either adds the guide fragment or goes
 * straight to login. Any failure along the way skips ahead to the next step, and the ad-done flag
 * survives recreation through the saved bundle.
 */
package ucux.mdl.personal.ui.entrance

import andme.core.AMCore
import andme.core.ktx.applyImmersiveStatusBar

import android.os.Bundle

import androidx.lifecycle.Observer

import ucux.arch.BaseActivity
import ucux.entity.common.AD
import ucux.frame.api.PublicApi
import ucux.lib.productflavor.ProductFlavor
import ucux.mdl.common.ad.ADDialog
import ucux.mdl.personal.R

abstract class BaseLauncherActivity<VM : BaseLauncherVM> : BaseActivity<VM>(), GuideFragment.OnGuideProcessFinishedCallback,
        ADDialog.ADDialogListener {
    /**
     * If the guide cannot be rendered, the guide step is skipped and login starts with a null
     * argument.
     */
    private val guideProcessObserver = Observer<Any> {
        try {
            renderGuideViews()
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
            viewModel.performLoginProcess(null)
        }
    }
    /**
     * Non-null only while an ad dialog is showing; `renderADView` uses it to refuse a second
     * dialog.
     */
    var adDialog: ADDialog? = null

    // true once the ad step has moved on to the privacy step; kept across recreation
    private var mADHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Only with the view model's ad kept; a new view model starts the launch flow again.
            mADHandled = savedInstanceState?.getBoolean("launcher_ad_handled") == true && viewModel.onADResultEvent.value != null
            applyImmersiveStatusBar()
            // LiveData replays its stored value to a new observer, so after recreation this guard
            // stops an ad that was already dealt with from being shown again.
            viewModel.onADResultEvent.observe(this, Observer {
                if (mADHandled) return@Observer
                try {
                    // A null value fails at `!!`, and an empty list fails at `first()`. Either way
                    // the catch marks the ad as handled and moves on to privacy.
                    renderADView(it!!)
                } catch (e: Throwable) {
                    if (AMCore.isDebuggable()) e.printStackTrace()
                    AMCore.getExceptionHandlerAM().handleCatchException(e)
                    mADHandled = true
                    viewModel.performPrivacyProcess()
                }
            })
            viewModel.onGuideProcessEvent.observe(this, guideProcessObserver)
            // Ads are requested only when none has arrived yet; an existing value is delivered
            // through the observer above instead.
            if (!mADHandled && viewModel.onADResultEvent.value == null) viewModel.performADProcess()
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
            // A failure anywhere in setup jumps straight to login.
            onGuideProcessFinished()
        }
    }

    @Synchronized
    fun renderADView(ads: List<AD>) {
        if (adDialog != null) return
        adDialog = ADDialog(this@BaseLauncherActivity, ads.first(), this@BaseLauncherActivity).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    override fun onADCloseListener(parent: ADDialog) {
        adDialog?.run { dismiss() }
        adDialog = null
        mADHandled = true
        viewModel.performPrivacyProcess()
    }

    // set when the ad click was handled elsewhere; the privacy process continues once the activity resumes
    var mIsADClick = false
    /**
     * When the click was handled elsewhere, `isHandle` is true and the privacy step is deferred to
     * `onResume`; otherwise it starts at once.
     */
    override fun onADClickListener(parent: ADDialog, isHandle: Boolean) {
        adDialog?.run { dismiss() }
        adDialog = null
        if (isHandle) mIsADClick = true else {
            mADHandled = true
            viewModel.performPrivacyProcess()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("launcher_ad_handled", mADHandled)
    }

    override fun onResume() {
        super.onResume()
        if (mIsADClick) {
            mIsADClick = false
            mADHandled = true
            viewModel.performPrivacyProcess()
        }
    }

    override fun onDestroy() {
        try {
            adDialog?.run { dismiss() }
            adDialog = null
            PublicApi.service = null
        } catch (e: Throwable) {
            if (AMCore.isDebuggable()) e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDestroy()
    }

    fun renderGuideViews() {
        if (ProductFlavor.isGSXY()) {
            viewModel.performLoginProcess(null)
        } else {
            setContentView(R.layout.share_layout_only_group_item)
            supportFragmentManager.beginTransaction().run {
                add(R.id.guidContent, GuideFragment.newInstance())
                // This commit does not throw if the activity's state has already been saved.
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Called by the guide fragment when it finishes; login then starts with a null argument.
     */
    override fun onGuideProcessFinished() = viewModel.performLoginProcess(null)

}
