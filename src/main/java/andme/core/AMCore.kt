/*
 * Holds the library's process-wide state: the application from initCore, a lazily made app
 * manager, a replaceable exception handler and an optional media store factory. It also returns
 * the other managers, which are fixed objects. mApp and everything that reads it, such as catchUI,
 * throw IllegalStateException until initCore has run. Each catch helper runs a block and hands any
 * Throwable to the exception handler current at that moment; they differ in whether the handler's
 * catch or UI path is taken and in what they return. The top-level functions forward to this
 * object.
 */
package andme.core

import andme.core.app.AMAppManager
import andme.core.app.AMAppManagerImpl
import andme.core.exception.AMExceptionHandler
import andme.core.exception.CommonExceptionHandler
import andme.core.support.ui.AMDialogHandler
import andme.core.support.ui.AMDialogHandlerImpl
import andme.core.sysui.AMSystemUI
import andme.core.sysui.AMSystemUIImpl
import andme.integration.imageloader.GlideImageLoader
import andme.integration.imageloader.ImageLoader
import andme.integration.support.media.AMMediaStore
import andme.integration.support.media.MediaStoreImpl
import android.app.Application
import android.content.Context

/**
 * The library's entry: the application, its managers and the shared exception handling.
 */
object AMCore {

    private var _app: Application? = null

    /** The application given to [initCore]. */
    val mApp: Application
        /**
         * The property getter and getMApp would both compile to getMApp() on the JVM, so the
         * getter is renamed; the same holds for the other JvmName getters below.
         */
        @JvmName("mAppProperty") get() = getMApp()

    @JvmStatic
    fun getMApp(): Application = _app ?: throw IllegalStateException("AMCore.initCore has not been called.")

    private val appManager: AMAppManagerImpl by lazy { AMAppManagerImpl() }

    /**
     * Each helper reads this field at the time of the call, so a handler set later applies to
     * every call after it.
     */
    private var _exceptionHandler: AMExceptionHandler = CommonExceptionHandler()

    val exceptionHandlerAM: AMExceptionHandler
        @JvmName("exceptionHandlerAMProperty") get() = _exceptionHandler

    @JvmStatic
    fun getExceptionHandlerAM(): AMExceptionHandler = _exceptionHandler

    @JvmStatic
    fun setExceptionHandlerAM(handler: AMExceptionHandler) {
        _exceptionHandler = handler
    }

    private var mediaStoreCreator: (() -> AMMediaStore)? = null

    private val defaultMediaStore: AMMediaStore by lazy { object : MediaStoreImpl() {} }

    val isDebuggable: Boolean
        /**
         * Before initCore the manager has no application, so this is false unless setDebuggable
         * gave a value.
         */
        @JvmName("isDebuggableProperty") get() = appManager.isDebuggable()

    @JvmStatic
    fun isDebuggable(): Boolean = appManager.isDebuggable()

    @JvmStatic
    fun initCore(app: Application) {
        _app = app
        // attach ignores a second call with the same application, so calling initCore again does
        // not register the lifecycle callbacks twice.
        appManager.attach(app)
    }

    @JvmStatic
    fun getAppManagerAM(): AMAppManager = appManager

    @JvmStatic
    fun getSystemUIAM(): AMSystemUI = AMSystemUIImpl

    @JvmStatic
    fun getDialogHandlerAM(): AMDialogHandler = AMDialogHandlerImpl

    @JvmStatic
    fun getStorageAM(): AMStorage = AMStorage

    @JvmStatic
    fun getImageLoaderAM(): ImageLoader = GlideImageLoader

    @JvmStatic
    fun setMediaStoreCreator(creator: () -> AMMediaStore) {
        mediaStoreCreator = creator
    }

    @JvmStatic
    fun getMediaStoreAM(): AMMediaStore = mediaStoreCreator?.invoke() ?: defaultMediaStore

    /** Runs [block]; a throwable goes to [AMExceptionHandler.handleCatchException]. */
    @JvmStatic
    inline fun catch(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // Every Throwable, Errors included, stops here, and the rest of the block is skipped.
            exceptionHandlerAM.handleCatchException(e)
        }
    }

    @JvmStatic
    inline fun catchException(block: () -> Unit) = catch(block)

    /** Runs [block]; a throwable is shown to the user through the application context. */
    @JvmStatic
    inline fun catchUI(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // This reads mApp, so before initCore the catch itself throws IllegalStateException.
            exceptionHandlerAM.handleUIException(mApp, e)
        }
    }

    @JvmStatic
    inline fun <T> runSafely(block: () -> T, onError: (Throwable) -> T? = { null }): T? {
        return try {
            block()
        } catch (e: Throwable) {
            exceptionHandlerAM.handleCatchException(e)
            // The onError result is returned; with the default, null stands both for a failure and
            // for a block that returned null.
            onError(e)
        }
    }

    @JvmStatic
    inline fun safeExecute(block: () -> Unit) = catch(block)

    /** Runs [block]; a throwable is shown to the user in [ctx]. */
    @JvmStatic
    inline fun safeExecute(ctx: Context, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            exceptionHandlerAM.handleUIException(ctx, e)
        }
    }
}

val mApp: Application get() = AMCore.mApp

val exceptionHandlerAM: AMExceptionHandler get() = AMCore.exceptionHandlerAM

inline fun tryCatch(block: () -> Unit) = AMCore.catch(block)

/** Returns what [handler] gives, or null when it throws (the throwable goes to the handler). */
inline fun <T> tryCatchingExecution(handler: () -> T): T? {
    return try {
        handler()
    } catch (e: Throwable) {
        // Same as runSafely without onError: a failure always gives null.
        AMCore.exceptionHandlerAM.handleCatchException(e)
        null
    }
}

inline fun <T> T.safeOperate(block: T.() -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        AMCore.exceptionHandlerAM.handleCatchException(e)
    }
}
