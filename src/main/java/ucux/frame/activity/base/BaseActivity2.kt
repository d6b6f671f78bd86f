/*
 * Base activity that brings together skin theming, RxJava subscription cleanup, status bar
 * styling, launch and finish transition animations, and loading and error display. A SkinDelegate
 * created in onCreate takes the skin-view calls this class forwards. It reports skin and font
 * changes back to the empty onSkinChanged and onSkinFontChanged hooks, which subclasses can
 * override. Subscriptions added through addSubscription go into one CompositeSubscription that
 * onDestroy unsubscribes. The loading and error methods go to a BaseViewImpl that is built lazily.
 */
package ucux.frame.activity.base

import andme.core.AMCore

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import easy.skin.SkinDelegate
import easy.skin.SkinManager
import easy.skin.SkinView
import easy.skin.attr.SkinAttr
import easy.skin.impl.ISkinDelegate
import easy.skin.impl.SkinChangedListener
import easy.skin.impl.SkinFontChangedListener

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import ucux.arch.BaseView
import ucux.arch.BaseViewImpl
import ucux.core.app.SubscriptionContainer
import ucux.frame.FrameApp
import ucux.frame.R
import ucux.frame.util.AppUtil
import ucux.lib.util.SkinUtil

open class BaseActivity2 : AppCompatActivity(), SubscriptionContainer, ISkinDelegate,
        SkinChangedListener, SkinFontChangedListener, BaseView {

    /**
     * True between onResume and onPause, so subclasses can tell whether the activity is in the
     * foreground.
     */
    @JvmField
    protected var isFocus: Boolean = false
    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * Set at the start of onCreate; any skin method called before that throws, because the
     * lateinit property is still uninitialized.
     */
    internal lateinit var mSkinDelegateImpl: SkinDelegate

    @JvmField
    protected var mActivity: FragmentActivity = this
    @JvmField
    protected var isActivityStartAnimEnable = true
    @JvmField
    protected var isActivityFinishAnimEnable = true

    /**
     * Built on first use, so an activity that never shows loading or errors never creates it.
     */
    val baseView: BaseView by lazy { BaseViewImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        mSkinDelegateImpl = SkinDelegate.create(this)
        mSkinDelegateImpl.setOnSkinChangedListener(this)
        mSkinDelegateImpl.setOnSkinFontChangedListener(this)
        // The delegate's two hooks are called on either side of super.onCreate, and both listeners
        // are registered before either hook runs.
        mSkinDelegateImpl.beforeCallSuperOnCreate()
        super.onCreate(savedInstanceState)
        mSkinDelegateImpl.afterCallSuperOnCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        val debuggable = AMCore.isDebuggable()
        // Each cleanup step has its own try block, so a failure in skin teardown does not stop the
        // subscriptions from being released. Errors go to the AMCore exception handler and are
        // printed only in debuggable builds.
        try {
            mSkinDelegateImpl.onDestroy()
        } catch (e: Throwable) {
            if (debuggable) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        val debuggableSubs = AMCore.isDebuggable()
        try {
            mCompositeSubscription?.unsubscribe()
            // Clearing the field lets a later addSubscription create a fresh composite.
            mCompositeSubscription = null
        } catch (e: Throwable) {
            if (debuggableSubs) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun removeAllSkinView(view: View) {
        mSkinDelegateImpl.removeAllSkinView(view)
    }

    override fun removeSkinView(view: View) {
        mSkinDelegateImpl.removeSkinView(view)
    }

    override fun tryApplySkinView(view: View) {
        mSkinDelegateImpl.tryApplySkinView(view)
    }

    override fun addSkinView(view: View?, skinAttrs: List<SkinAttr>?): SkinView {
        return mSkinDelegateImpl.addSkinView(view, skinAttrs)
    }

    override fun addSkinView(view: View?, attrName: String?, resEntryName: String?, resTypeName: String?): SkinView {
        return mSkinDelegateImpl.addSkinView(view, attrName, resEntryName, resTypeName)
    }

    override fun addFontChangeView(textView: TextView) {
        mSkinDelegateImpl.addFontChangeView(textView)
    }

    override fun removeFontChangeView(textView: TextView) {
        mSkinDelegateImpl.removeFontChangeView(textView)
    }

    protected fun applySkinView() {
        mSkinDelegateImpl.onSkinChanged()
    }

    protected fun applySkinFontView() {
        mSkinDelegateImpl.onSkinFontChanged()
    }

    override fun addSubscription(s: Subscription) {
        // A CompositeSubscription that is already unsubscribed unsubscribes anything added to it
        // at once. So a new one is created when the field is null or already unsubscribed.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    open override fun onResume() {
        super.onResume()
        isFocus = true
        // Each resumed activity notifies the app-wide FrameApp instance.
        FrameApp.instance().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        isFocus = false
    }

    /**
     * The finish transition runs after super.finish unless a subclass sets
     * isActivityFinishAnimEnable to false.
     */
    public override fun finish() {
        super.finish()
        if (isActivityFinishAnimEnable) {
            AppUtil.finishActivityAnim(this)
        }
    }

    fun applyThemeColorStatusBar() {
        // Looks up the resource entry name of the primary skin color, so the skin manager's
        // resource manager can return that color from the active skin.
        val color = SkinUtil.getResourceEntryName(this, R.color.skin_color_primary)
        AMCore.getSystemUIAM().setStatusBarColor(
                this, SkinManager.getInstance().resourceManager.getColor(color))
    }

    fun applyTransparentStatusBar(vararg offsetViews: View) {
        AMCore.getSystemUIAM().setImmersiveStatusBar(this)
    }

    fun applyTranslucentForImageViewInFragment(needOffsetView: View?) {
        AMCore.getSystemUIAM().setImmersiveStatusBar(this)
    }

    fun setStatusBarLightMode() {
        AMCore.getSystemUIAM().setStatusBarLightMode(this)
    }

    fun setStatusBarDarkMode() {
        AMCore.getSystemUIAM().setStatusBarDarkMode(this)
    }

    /**
     * Both framework launch overrides play the start transition when isActivityStartAnimEnable is
     * true.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    /**
     * The class-based helpers build an explicit Intent for cls, copy in the bundle's extras when
     * one is given, and pass any requestCode through startActivityForResult.
     */
    protected fun startActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        this.startActivity(intent)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    protected fun startActivity(cls: Class<*>, requestCode: Int) {
        val intent = Intent(this, cls)
        this.startActivityForResult(intent, requestCode)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        this.startActivity(intent)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        this.startActivityForResult(intent, requestCode)
        if (isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this)
        }
    }

    override fun showRequestLoading(msg: String) {
        baseView.showRequestLoading(msg)
    }

    override fun hideRequestLoading() {
        baseView.hideRequestLoading()
    }

    override fun showRequestError(e: Throwable?) {
        baseView.showRequestError(e)
    }

    override fun onSkinChanged() {}

    override fun onSkinFontChanged() {}

}
