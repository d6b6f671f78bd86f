/*
 * Base Application that, in onCreate, stores itself as the process-wide instance, copies its
 * debuggable flag into AppConfigs and initializes SkinManager; subclasses supply the
 * ProductFlavorConfig.
 */
package ucux.lib

import andme.core.app.AMApp

import android.os.Handler

import easy.skin.SkinManager

import kotlin.properties.Delegates

import ucux.lib.configs.AppConfigs
import ucux.lib.productflavor.ProductFlavorConfig

abstract class LibApp : AMApp() {
    companion object {
        @JvmStatic
        protected var _app: LibApp by Delegates.notNull()

        /**
         * Throws IllegalStateException if called before onCreate has assigned _app.
         */
        @JvmStatic
        fun  instance(): LibApp {
            return _app
        }
    }

    override fun onCreate() {
        super.onCreate()
        _app = this

        AppConfigs.isDebuggable = isDebuggable()
        SkinManager.getInstance().init(this)
    }

    abstract val pfConfigs:ProductFlavorConfig

    val handler: Handler by lazy { Handler(mainLooper) }
}
