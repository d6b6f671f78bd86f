/*
 * A generic base activity that adds skin switching, subscription cleanup, transition animations
 * and loading or error display on top of AMActivity. onCreate creates the SkinDelegate and
 * registers this activity for skin and font changes before the super call. Every ISkinDelegate
 * method forwards to that delegate, so none of them may be called before onCreate. Subscriptions
 * are collected in one CompositeSubscription that onDestroy unsubscribes. The startActivity
 * overloads and finish add pending transitions when their flags allow it, and the BaseView calls
 * go to a lazily built BaseViewImpl.
 */
package ucux.arch

import andme.arch.app.AMActivity
import andme.arch.app.AMViewModel
import andme.core.AMCore
import andme.core.ktx.applyImmersiveStatusBar
import andme.core.ktx.applyStatusBarColor
import andme.core.ktx.applyStatusBarDarkMode
import andme.core.ktx.applyStatusBarLightMode
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import easy.skin.SkinDelegate
import easy.skin.SkinManager
import easy.skin.SkinView
import easy.skin.attr.SkinAttr
import easy.skin.impl.ISkinDelegate
import easy.skin.impl.SkinChangedListener
import easy.skin.impl.SkinFontChangedListener
import easy.skin.util.SkinUtil
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import ucux.core.app.CoreApp
import ucux.core.app.SubscriptionContainer

/**
 * 约束视图：
 *   1.实现主题（皮肤）切换；
 *   2.遵循启动和结束的动画；
 *   3.实现跳转效果；
 */

open class BaseActivity<VM : AMViewModel> : AMActivity<VM>(), SubscriptionContainer, ISkinDelegate, SkinChangedListener, SkinFontChangedListener, BaseView {

    /**
     * True between onResume and onPause.
     */
    protected var isFocus: Boolean = false

    /**
     * Created on demand by addSubscription and reset to null in onDestroy.
     */
    private var mCompositeSubscription: CompositeSubscription? = null

    /**
     * Because this is lateinit, calling any forwarding method before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mSkinDelegateImpl: SkinDelegate

    /**
     * Subclasses can clear these flags to skip custom transitions. The start flag is checked by
     * the start methods and the finish flag by finish.
     */
    protected var isActivityStartAnimEnable: Boolean = true
    protected var isActivityFinishAnimEnable: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {

        // 创建 SkinDelegate 对象，并设置皮肤的事件监听
        this.mSkinDelegateImpl = SkinDelegate.create(this)
        // This activity registers as the listener, so the empty onSkinChanged and
        // onSkinFontChanged below are the hooks subclasses override.
        mSkinDelegateImpl.setOnSkinChangedListener(this)
        this.mSkinDelegateImpl.setOnSkinFontChangedListener(this)
        // 在 super.onCreate(Bundle) 之前调用该方法
        mSkinDelegateImpl.beforeCallSuperOnCreate()
        super.onCreate(savedInstanceState)
        // 在 super.onCreate(Bundle) 之后调用该方法
        mSkinDelegateImpl.afterCallSuperOnCreate()
    }


    override fun onDestroy() {
        // Each cleanup step has its own try, so a failure in the skin delegate still lets the
        // subscriptions be unsubscribed.
        super.onDestroy()
        val isDebuggable = AMCore.isDebuggable
        try {
            mSkinDelegateImpl.onDestroy()
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

        try {
            if (mCompositeSubscription != null) {
                mCompositeSubscription!!.unsubscribe()
                // Setting this to null makes a later addSubscription build a fresh composite.
                mCompositeSubscription = null
            }
        } catch (e: Throwable) {
            if (isDebuggable)
                e.printStackTrace()
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }

    }

    //region SkinDelegate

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

    override fun onSkinChanged() {

    }

    override fun onSkinFontChanged() {

    }

    override fun addFontChangeView(textView: TextView) {
        this.mSkinDelegateImpl.addFontChangeView(textView)
    }

    override fun removeFontChangeView(textView: TextView) {
        this.mSkinDelegateImpl.removeFontChangeView(textView)
    }
    //endregion

    protected fun applySkinView() {
        // Triggers the delegate's skin pass by hand, which reapplies the skin to the registered
        // views.
        this.mSkinDelegateImpl.onSkinChanged()
    }

    protected fun applySkinFontView() {
        this.mSkinDelegateImpl.onSkinFontChanged()
    }

    override fun addSubscription(s: Subscription) {
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it, so
        // a new one replaces it.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    override fun onResume() {
        super.onResume()
        isFocus = true
        // CoreApp is notified on every resume, including a return from another activity.
        CoreApp.instance().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        isFocus = false
    }

    override fun finish() {
        super.finish()
        if (isActivityFinishAnimEnable)
            // Called after super.finish, so the finish animations replace the default exit
            // transition.
            overridePendingTransition(ucux.core.R.anim.finish_activity_in, ucux.core.R.anim.finish_activity_out)
    }

    fun applyThemeColorStatusBar() {
        // The colour is resolved by entry name through the skin resource manager, so the status
        // bar follows the active skin rather than the packaged colour.
        val resEntryName = SkinUtil.getResourceEntryName(this, ucux.core.R.color.skin_color_primary)
        applyStatusBarColor(this, SkinManager.getInstance().getResourceManager().getColor(resEntryName))
    }

    /**
     * 如果要在Activity的内容的上半部分去使用透明沉浸式状态栏
     */
    fun applyTransparentStatusBar(vararg offsetViews: View) {
        applyImmersiveStatusBar(this)
    }

    /**
     * 在Fragment中使用透明沉浸式状态栏
     */
    fun applyTranslucentForImageViewInFragment(needOffsetView: View?) {
        applyImmersiveStatusBar(this)
    }

    /**
     * 在黑暗模式，状态栏的字为亮色
     */
    fun setStatusBarLightMode() {
        applyStatusBarLightMode(this)
    }

    /**
     * 在明亮模式，状态栏的字为暗色
     */
    fun setStatusBarDarkMode() {
        applyStatusBarDarkMode(this)
    }

    private fun startActivityAnim() {
        overridePendingTransition(ucux.core.R.anim.start_activity_in, ucux.core.R.anim.start_activity_out)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    protected fun startActivity(cls: Class<*>) {
        // Builds an explicit intent for cls and goes through the overridden startActivity(Intent).
        startActivity(Intent(this, cls))
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    protected fun startActivity(cls: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, cls), requestCode)
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        // Copies the bundle's extras into the intent before it is launched.
        intent.putExtras(bundle)
        startActivity(intent)
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
        if (isActivityStartAnimEnable)
            startActivityAnim()
    }

    /*
     * Base
     */

    val baseView: BaseView by lazy {
        // Built on the first loading or error call.
        BaseViewImpl(this)
    }

    override fun showRequestLoading(msg: String) {
        // The three BaseView methods only forward to baseView.
        baseView.showRequestLoading(msg)
    }

    override fun hideRequestLoading() {
        baseView.hideRequestLoading()
    }

    override fun showRequestError(e: Throwable?) {
        baseView.showRequestError(e)
    }
}
