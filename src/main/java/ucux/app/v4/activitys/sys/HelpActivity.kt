package ucux.app.v4.activitys.sys

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.util.AMDevice

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.tencent.android.tpush.XGPushConfig

import ucux.app.R
import ucux.app.browser.BrowserBiz
import ucux.app.utils.PBIntentUtl
import ucux.core.app.CoreApp
import ucux.core.content.Contents
import ucux.core.content.CoreIntent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.lib.configs.AppConfigs

/**
 * 帮助/关于。
 */
class HelpActivity : BaseActivityWithSkin() {

	/**
	 * Read once when the activity is constructed. The hide check and the click handler both use
	 * this same value.
	 */
	val privacyLink = Contents.Configs.getPrivacyLink()

	override fun onCreate(savedInstanceState: Bundle?) {
		val ctx = this
		try {
			super.onCreate(savedInstanceState)
			setContentView(R.layout.activity_help)
			applyThemeColorStatusBar()

			initViews()
		} catch (e: Throwable) {
			AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
		}
	}


	override fun onSkinChanged() {
		applyThemeColorStatusBar()
	}

	private fun initViews() {

		findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { finish() }
		findViewById<TextView?>(ucux.bl.R.id.navTitle)?.let {
			it.text = "帮助/关于"
		}

		val appCopyrightTv = findViewById<TextView>(R.id.appCopyrightTv)
		appCopyrightTv.text = CoreApp.instance().pfConfigs.appCopyRight

		val versionTv = findViewById<TextView>(R.id.versionTv)
		// The version name is read from the package manager with flags 0.
		val versionName = packageManager.getPackageInfo(packageName, 0).versionName
		versionTv.text = versionName

		val serviceTelText = findViewById<TextView>(R.id.serviceTelText)
		serviceTelText.text = CoreApp.instance().pfConfigs.appServiceTel

		// Hiding the row keeps a null or empty link from reaching resolveUrl.
		if (privacyLink.isNullOrEmpty()) {
			findViewById<View>(R.id.privacy_layout).setVisibility(View.GONE)
		}

		val pushTokenText = findViewById<TextView>(R.id.push_token_text)

		if (BrowserBiz.isBackDoor) {
			pushTokenText.visibility = View.VISIBLE
			pushTokenText.text = XGPushConfig.getToken(applicationContext)
			// Tapping copies the displayed token text to the clipboard.
			pushTokenText.setOnClickListener {
				AMDevice.copyToClipboard(mActivity, pushTokenText.text.toString())
				XGPushConfig.getToken(applicationContext)
			}
		} else {
			pushTokenText.visibility = View.GONE
		}
	}

	fun onViewClick(v: View) {
		try {
			val id = v.id
			// Ids not listed here are ignored.
			when (id) {
				R.id.serviceTelLayout -> {
					val servicePhone = CoreApp.instance().pfConfigs.appServiceTel
					// A null or empty configured number shows a toast instead of dialing.
					if (servicePhone.isNullOrEmpty()) {
						ToastAM.toast(this, "无法拨打电话。")
					} else {
						// Dashes are removed before dialing, so "400-123-4567" becomes
						// "4001234567".
						CoreIntent.startDial(this, servicePhone.replace("-", ""))
					}
				}

				R.id.helpRLot -> PBIntentUtl.runInnerBrowser(this, AppConfigs.helpUrl)

				R.id.agrmntRLot -> PBIntentUtl.runInnerBrowser(this, AppConfigs.agreementUrl)

				// Opens FeedbackLogActivity in the feedback scene with module MODULE_SYSTEM.
				R.id.grp_feedback -> startActivity(FeedbackLogActivity.newFeedbackIntent())

				R.id.privacy_layout -> CoreApp.instance().funcDelegate.resolveUrl(mActivity, privacyLink)
			}
		} catch (e: Throwable) {
			AMCore.getExceptionHandlerAM().handleUIException(this, e)
		}
	}
}
