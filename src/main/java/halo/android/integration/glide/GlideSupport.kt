/*
 * Wraps Glide so callers can build request options, load images into views, fetch bitmaps or files
 * synchronously, and clear caches through static calls. Every view load goes through one options
 * builder: the placeholder overload sets placeholder, disk cache strategy and optional
 * no-animation, and the error overload adds an error drawable on top of it. The bitmap and file
 * fetchers block on a Glide future, while the view loaders are asynchronous and bound to the
 * view's lifecycle. The thumbnail loaders pair a low-cost request with the full one and report
 * when the full request ends.
 */
package halo.android.integration.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import java.util.concurrent.TimeUnit

object GlideSupport {
    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(
        @DrawableRes placeHolder: Int,
        dontAnimate: Boolean = true,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    )
            : RequestOptions {
        // The no-animation step is applied after placeholder and cache strategy, and the result is
        // reassigned, so the returned object always carries it when requested.
        var options = RequestOptions()
            .placeholder(placeHolder)
            .diskCacheStrategy(diskCacheStrategy)
        if (dontAnimate) {
            options = options.dontAnimate()
        }
        return options
    }

    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(
        @DrawableRes placeHolder: Int,
        @DrawableRes errorPlaceHolder: Int,
        dontAnimate: Boolean = true,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    )
            : RequestOptions {
        // Delegates so both overloads share placeholder, animation and cache defaults, and only
        // the error drawable differs.
        return newRequestOptions(placeHolder, dontAnimate, diskCacheStrategy)
            .error(errorPlaceHolder)
    }

    @JvmStatic
    fun loadBitmap(requestManager: RequestManager, url: String?): Bitmap {
        // With no size given, submit decodes at the original size, and get blocks until decoding
        // finishes or fails. A failure surfaces as an exception from get, so callers must run this
        // off the main thread.
        return requestManager.asBitmap().load(url).submit().get()
    }

    @JvmStatic
    fun loadBitmap(requestManager: RequestManager, url: String?, width: Int, height: Int): Bitmap {
        return requestManager.asBitmap().load(url).submit(width, height).get()
    }

    @JvmStatic
    fun loadBitmap(requestManager: RequestManager, url: String?, timeout: Long, timeUnit: TimeUnit)
            : Bitmap {
        // The timed get throws a timeout exception if the bitmap is not ready within the limit,
        // instead of waiting indefinitely.
        return requestManager.asBitmap().load(url).submit().get(timeout, timeUnit)
    }

    @JvmStatic
    fun loadBitmap(
        requestManager: RequestManager,
        url: String?,
        timeout: Long,
        timeUnit: TimeUnit,
        width: Int,
        height: Int
    )
            : Bitmap {
        return requestManager.asBitmap().load(url).submit(width, height).get(timeout, timeUnit)
    }

    @JvmStatic
    fun loadBitmap(ctx: Context, url: String?)
            = loadBitmap(Glide.with(ctx), url)

    @JvmStatic
    fun loadBitmap(ctx: Context, url: String?, timeout: Long, timeUnit: TimeUnit)
            = loadBitmap(Glide.with(ctx), url, timeout, timeUnit)

    @JvmStatic
    fun loadBitmap(ctx: Context, url: String?, width: Int, height: Int)
            = loadBitmap(Glide.with(ctx), url, width, height)

    /**
     * The argument order differs from the overload it calls, which takes timeout and unit before
     * width and height, so the values are reordered here.
     */
    @JvmStatic
    fun loadBitmap(ctx: Context, url: String?, width: Int, height: Int, timeout: Long, timeUnit: TimeUnit)
            = loadBitmap(Glide.with(ctx), url, timeout, timeUnit, width, height)

    @JvmStatic
    @JvmOverloads
    fun loadFile(ctx: Context, url: String?, width: Int = Target.SIZE_ORIGINAL, height: Int = Target.SIZE_ORIGINAL)
            : File? {
        // downloadOnly returns the cached source file rather than a decoded image. The default
        // SIZE_ORIGINAL for both sides means no resize is requested.
        return Glide.with(ctx).downloadOnly().load(url).submit(width, height).get()
    }

    @JvmStatic
    fun loadImpl(imageView: ImageView, url: String?, options: RequestOptions) {
        // Using the view for Glide.with ties the request to the lifecycle of the screen hosting
        // that view, so it stops when that screen is destroyed.
        val requestManager = Glide.with(imageView)
        requestManager.load(url).apply(options).into(imageView)
    }

    @JvmStatic
    fun load(imageView: ImageView, url: String?, @DrawableRes placeHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder))
    }

    @JvmStatic
    fun load(imageView: ImageView, url: String?, @DrawableRes placeHolder: Int, @DrawableRes errorPlaceHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder, errorPlaceHolder))
    }

    @JvmStatic
    @JvmOverloads
    fun load(
        imageView: ImageView,
        thumbnailUrl: String?,
        url: String?,
        @DrawableRes placeHolder: Int,
        @DrawableRes errorPlaceHolder: Int,
        finishCallback: (() -> Unit)? = null
    ) {
        val options = newRequestOptions(placeHolder, errorPlaceHolder)
        // The thumbnail shares the same options as the main request, including the placeholder,
        // error drawable and cache strategy.
        val thumbReq = Glide.with(imageView).load(thumbnailUrl).apply(options)
        Glide.with(imageView).load(url)
            .thumbnail(thumbReq)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?,
                                          target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    finishCallback?.invoke()
                    // Returning false lets Glide still put the error drawable into the view. The
                    // callback only reports that the main request ended.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any,
                                             target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean)
                        : Boolean {
                    finishCallback?.invoke()
                    return false
                }
            })
            .into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun load2(
        imageView: ImageView,
        thumbnailUrl: String?,
        url: String?,
        @DrawableRes placeHolder: Int,
        @DrawableRes errorPlaceHolder: Int,
        finishCallback: (() -> Unit)? = null
    ) {
        // Unlike load, this thumbnail gets only the placeholder, not the error drawable or cache
        // strategy.
        val thumbReq = Glide.with(imageView).load(thumbnailUrl).placeholder(placeHolder)
        // The override to SIZE_ORIGINAL makes the main image decode at full size instead of the
        // view's measured size.
        val options = newRequestOptions(placeHolder, errorPlaceHolder)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        Glide.with(imageView).load(url).thumbnail(thumbReq).apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?,
                                          target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    finishCallback?.invoke()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any,
                                             target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean)
                        : Boolean {
                    finishCallback?.invoke()
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Has no JvmStatic, so Java callers reach it through the object instance. The call below
     * resolves to the extension in GlideSupportKt, not the two-argument member.
     */
    fun loadRounded(imageView: ImageView, url: String?, @DrawableRes placeHolder: Int, roundingRadius: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder).applyRoundedCorners(roundingRadius))
    }

    fun loadCircle(imageView: ImageView, url: String?, @DrawableRes placeHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder).circleCrop())
    }

    @JvmStatic
    fun applyRoundedCorners(options: RequestOptions, roundingRadius: Int): RequestOptions {
        return options.transform(RoundedCorners(roundingRadius))
    }

    @JvmStatic
    fun clear(view: View)
            = Glide.with(view).clear(view)

    @JvmStatic
    fun clearMemoryCache(ctx: Context)
            = Glide.get(ctx).clearMemory()

    @JvmStatic
    fun clearDiskCache(ctx: Context)
            = Glide.get(ctx).clearDiskCache()
}
