/*
 * Implements the ImageLoader calls with Glide. Each of the seven load overloads builds
 * RequestOptions with its placeholders and passes through into, which adds the disk cache strategy
 * and starts the request bound to the ImageView. The overloads with a single placeholder use it
 * for the error image as well. The clear methods go straight to Glide, and loadRoundedImage builds
 * its own rounded, center-cropped request.
 */
package andme.integration.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** The [ImageLoader] over Glide. */
object GlideImageLoader : ImageLoader {

    /**
     * Caches both the source data and the decoded resources on disk for every load. Binding to the
     * ImageView ties the request to that view's lifecycle.
     */
    private fun into(imageView: ImageView, url: String, options: RequestOptions) {
        Glide.with(imageView).load(url).apply(options.diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView)
    }

    override fun load(imageView: ImageView, url: String) = into(imageView, url, RequestOptions())

    /**
     * The same image stands in while loading and when the load fails.
     */
    override fun load(imageView: ImageView, url: String, placeHolder: Int) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(placeHolder))

    override fun load(imageView: ImageView, url: String, placeHolder: Drawable) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(placeHolder))

    override fun load(imageView: ImageView, url: String, placeHolder: Int, errorPlaceHolder: Int) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(errorPlaceHolder))

    override fun load(imageView: ImageView, url: String, placeHolder: Int, errorPlaceHolder: Drawable) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(errorPlaceHolder))

    override fun load(imageView: ImageView, url: String, placeHolder: Drawable, errorPlaceHolder: Int) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(errorPlaceHolder))

    override fun load(imageView: ImageView, url: String, placeHolder: Drawable, errorPlaceHolder: Drawable) =
        into(imageView, url, RequestOptions().placeholder(placeHolder).error(errorPlaceHolder))

    override fun clear(view: View) {
        Glide.with(view).clear(view)
    }

    /**
     * Glide requires this call on a background thread.
     */
    override fun clearDiskCache(context: Context) {
        Glide.get(context).clearDiskCache()
    }

    /**
     * Glide requires this call on the main thread.
     */
    override fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    /** Center-cropped with corners of [radius] px; the placeholder gets the same corners. */
    @JvmStatic
    fun loadRoundedImage(imageView: ImageView, url: String?, placeHolder: Int, radius: Int) {
        // The thumbnail request loads the placeholder resource with the same crop and corners. It
        // shows until the main image arrives, so the placeholder matches the final shape.
        Glide.with(imageView)
            .load(url)
            .thumbnail(Glide.with(imageView).load(placeHolder).transform(CenterCrop(), RoundedCorners(radius)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), RoundedCorners(radius))
            .into(imageView)
    }
}
