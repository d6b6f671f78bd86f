/*
 * Gives the app one shared access point: the application context from CoreApp, replaceable image
 * defaults and loader, current screen metrics, and builders for browser, image-viewer and video
 * intents. Every intent builder hands off to CoreApp's funcDelegate. These helpers therefore need
 * the app instance to exist first. Image intents first turn ImageContent into a ScanEntity through
 * ModelFactory.
 */
package ucux.core.v2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import ucux.core.app.CoreApp
import ucux.core.model.ScanEntity
import ucux.core.v2.contents.ImageLoader
import ucux.core.v2.contents.ModelFactory
import ucux.core.v2.contents.internal.ImageLoaderImpl
import ucux.core.v2.options.ImageOptions
import ucux.entity.content.ImageContent
import ucux.entity.content.WebPageContent

object Core {

    /**
     * This is a getter, so CoreApp.instance() is resolved on every access and the context is not
     * cached.
     */
    val ctx: Context get() = CoreApp.instance()

    /**
     * These are shared, mutable defaults. The placeholder default parameters in ImageLoader and
     * ModelFactory read from this value at each call, so replacing it affects only later calls.
     */
    @JvmField
    var imageOptions: ImageOptions = ImageOptions()

    /**
     * JvmField exposes this as a plain static field, so Java callers can also swap the loader
     * implementation.
     */
    @JvmField
    var imageLoader: ImageLoader = ImageLoaderImpl

    object Device {

        /**
         * Each property reads the display metrics or configuration on every access, so the values
         * follow rotation.
         */
        val screenWidth get() = ctx.resources.displayMetrics.widthPixels

        val screenHeight get() = ctx.resources.displayMetrics.heightPixels

        val orientation get() = ctx.resources.configuration.orientation

        val isLandscape get() = orientation == Configuration.ORIENTATION_LANDSCAPE
    }


    object Intents {

        @JvmStatic
        fun newInnerBrowserIntent(ctx: Context, content: WebPageContent): Intent {
            // If the delegate returns null, the !! throws a NullPointerException instead of
            // handing null to the caller.
            return CoreApp.instance().funcDelegate.newInnerBrowserIntent(ctx, content)!!
        }

        @JvmStatic
        fun newImageBrowserIntent(ctx: Context, content: ImageContent): Intent {
            // Wraps the single image in a one-item ScanEntity using the factory defaults, then
            // goes through the ScanEntity overload.
            return newImageBrowserIntent(ctx, ModelFactory.createImageBrowserEntity(content))
        }

        /**
         * JvmOverloads generates Java overloads for the trailing defaults. The placeHolder default
         * is evaluated from Core.imageOptions at each call.
         */
        @JvmStatic
        @JvmOverloads
        fun newImageBrowserIntent(
            ctx: Context,
            contents: List<ImageContent>, firstPosition: Int = 0,
            isCanDel: Boolean = false,
            actions: List<String> = listOf("保存图片到本地"),
            @DrawableRes placeHolder: Int = Core.imageOptions.imagePlaceHolder
        ): Intent {
            return newImageBrowserIntent(
                ctx,
                ModelFactory.createImageBrowserEntity(
                    contents,
                    firstPosition,
                    isCanDel,
                    actions,
                    placeHolder
                )
            )
        }

        @JvmStatic
        fun newImageBrowserIntent(ctx: Context, entity: ScanEntity): Intent {
            // Every image-browser overload ends here.
            return CoreApp.instance().funcDelegate.newImageBrowserIntent(ctx, entity)
        }

        @JvmStatic
        @JvmOverloads
        fun newVideoPlayIntent(
            ctx: Context,
            localPath: String,
            remotePath: String,
            fileSize: Long,
            secret: String? = null
        ): Intent {
            // The secret defaults to null and is passed to the delegate unchanged.
            return CoreApp.instance().funcDelegate.newVideoPlayIntent(
                ctx,
                localPath,
                remotePath,
                fileSize,
                secret
            )
        }

    }


}
