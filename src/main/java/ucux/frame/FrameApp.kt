/*
 * Base application class that sets up skin theming, JSON converters and a global exception handler
 * at startup, while subclasses provide the concrete delegates and share icon. instance() casts the
 * CoreApp singleton, so it works only when the running application extends FrameApp. onCreate runs
 * the CoreApp setup first, then skin, then JSON, and then installs the handler. UI exceptions go
 * through handleSpeException, which sends token and maintenance errors to
 * ApiConfig.RET_DEF_HANDLER and otherwise falls back to showExceptionMsg.
 */
package ucux.frame

import andme.core.AMCore
import andme.core.exception.CommonExceptionHandler
import andme.lang.RetryException
import android.content.Context
import easy.skin.SkinManager
import easy.skin.attr.BackgroundTintAttr
import easy.skin.attr.CompoundButtonTintAttr
import easy.skin.attr.DrawableTintAttr
import easy.skin.attr.ImageViewSrcTintAttr
import easy.skin.attr.TabLayoutIndicatorColorAttr
import easy.skin.attr.TabLayoutSelectedTextColorAttr
import easy.skin.factory.SkinAttrFactory
import ucux.core.api.base.ServerMaintainException
import ucux.core.api.base.TokenInvalidException
import ucux.core.app.CoreApp
import ucux.core.app.FuncDelegate
import ucux.core.content.net.base.ApiConfig
import ucux.frame.app.showExceptionMsg
import ucux.frame.delegate.IUxDelegate
import ucux.frame.delegate.IUxLiveDelegate
import ucux.frame.manager.skinattr.SwitchButtonAttr
import ucux.json.JsonConfig

abstract class FrameApp : CoreApp() {

    companion object {
        @JvmStatic
        fun instance(): FrameApp {
            // Throws ClassCastException if the registered application is a CoreApp that is not a
            // FrameApp.
            return CoreApp.instance() as FrameApp
        }
    }

    /**
     * The core function delegate is the same object as uxDelegate, so a subclass supplies it only
     * once.
     */
    override val funcDelegate: FuncDelegate
        get() = uxDelegate

    abstract val uxDelegate: IUxDelegate

    abstract val uxLiveDelegate: IUxLiveDelegate

    abstract val defaultShareIcon: Int

    override fun onCreate() {
        super.onCreate()
        initSkin()
        initJson()
        AMCore.setExceptionHandlerAM(object : CommonExceptionHandler() {
            override fun handleCatchException(e: Throwable) {
                super.handleCatchException(e)
            }

            override fun handleUIException(context: Context, e: Throwable) {
                e.printStackTrace()
                // The stack trace is printed for every UI exception, and a message is shown only
                // when no special handling applied.
                if (!handleSpeException(e)) {
                    showExceptionMsg(e, context)
                }
            }

            private fun handleSpeException(e: Throwable): Boolean {
                if (e is TokenInvalidException) {
                    ApiConfig.RET_DEF_HANDLER.onApiTokenInvalid(e.apiResult)
                    return true
                }
                if (e is ServerMaintainException) {
                    ApiConfig.RET_DEF_HANDLER.onServerMaintain(e.apiResult)
                    return true
                }
                // A RetryException is rethrown instead of being shown, so it propagates to the
                // caller of handleUIException.
                if (e is RetryException) {
                    throw e
                }
                return false
            }

        })
    }

    private fun initSkin() {
        SkinManager.getInstance().init(this)
        // Font changing is turned off right after init, before the factory and attributes are
        // registered.
        SkinManager.getInstance().setEnableFontChange(false)
        val skinManager = SkinManager.getInstance()
        skinManager.setSkinAttrFactory(SkinAttrFactory.createBlendSkinFactory("skin"))
        // Skin attributes are applied as soon as a skin view is created.
        skinManager.setApplySkinAttrWhenCreateSkinView(true)
        // Each addToSupportAttr call registers one more supported skin attribute type.
        BackgroundTintAttr.addToSupportAttr()
        ImageViewSrcTintAttr.addToSupportAttr()
        DrawableTintAttr.addToSupportAttr()
        SwitchButtonAttr.addToSupportAttr()
        CompoundButtonTintAttr.addToSupportAttr()
        TabLayoutSelectedTextColorAttr.addToSupportAttr()
        TabLayoutIndicatorColorAttr.addToSupportAttr()
    }

    private fun initJson() {
        // Deserializers are registered before the serialize config, and both run during onCreate.
        JsonConfig.applyDeserializers()
        JsonConfig.applySerializeConfig()
    }
}
