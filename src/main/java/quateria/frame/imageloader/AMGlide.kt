/*
 * Loads remote images into image views through Glide and clears Glide's disk and memory caches.
 * The two `load` overloads build a `RequestOptions` in `newRequestOptions` and hand it to
 * `loadImpl`, which ties the request to the view and starts it. The crop helpers build their own
 * chain instead and send the placeholder through a thumbnail request, so it gets the same crop and
 * corner shaping as the final image. All requests cache to disk with `DiskCacheStrategy.ALL`.
 */
package quateria.frame.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

open class AMGlide : AMImageLoader {

    override fun clearDiskCache(ctx: Context) {
        Glide.get(ctx).clearDiskCache()
    }

    override fun clearMemoryCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
    }

    override fun clear(view: View) {
        Glide.with(view).clear(view)
    }

    /**
     * When no error image is given it falls back to the placeholder, so a failed load keeps
     * showing the placeholder. Animation is off by default, and results are cached both as source
     * data and as transformed output.
     */
    @JvmOverloads
    private fun newRequestOptions(
        placeHolder: Int,
        errorPlaceHolder: Int = placeHolder,
        dontAnimate: Boolean = true,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ): RequestOptions{
        return RequestOptions()
            .placeholder(placeHolder)
            .error(errorPlaceHolder)
            .diskCacheStrategy(diskCacheStrategy)
            .run {
                // `dontAnimate()` returns options with transitions disabled, while the else branch
                // returns the options unchanged, so the chain always yields a `RequestOptions`.
                if (dontAnimate) dontAnimate() else this
            }
    }

    private fun loadImpl(imageView: ImageView, url: String?, options: RequestOptions){
        // Keying the request on the view ties it to the view's lifecycle, and `into` replaces any
        // earlier request still pending for the same view.
        Glide.with(imageView)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    override fun load(imageView: ImageView, url: String?, placeHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder = placeHolder))
    }

    override fun load(imageView: ImageView, url: String?, placeHolder: Int, errorPlaceHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder = placeHolder, errorPlaceHolder = errorPlaceHolder))
    }


    /**
     * The placeholder is sent through `thumbnail` and not `placeholder()` so that it is also
     * center-cropped and then circle-cropped. Cropping first fills the view bounds, and the circle
     * is then cut from that square-fitted image.
     */
    fun loadCenterCropCircleImage(imageView: ImageView, url: String?, placeHolder: Int) {
        Glide.with(imageView)
            .load(url)
            .thumbnail(Glide.with(imageView).load(placeHolder)
                .transform(CenterCrop(), CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), CircleCrop())
            .into(imageView)
    }

    /**
     * `roundingRadius` is passed to `RoundedCorners` as a pixel radius and applied after
     * `CenterCrop`, so the corners are rounded on the cropped image.
     */
    fun loadCenterCropRoundedImage(imageView: ImageView, url: String?, placeHolder: Int, roundingRadius: Int) {
        Glide.with(imageView)
            .load(url)
            .thumbnail(Glide.with(imageView).load(placeHolder)
                .transform(CenterCrop(), RoundedCorners(roundingRadius)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), RoundedCorners(roundingRadius))
            .into(imageView)
    }

    fun loadCenterCropRoundedImage(imageView: ImageView, url: String?, placeHolder: Drawable, roundingRadius: Int) {
        Glide.with(imageView)
            .load(url)
            .thumbnail(Glide.with(imageView).load(placeHolder)
                .transform(CenterCrop(), RoundedCorners(roundingRadius)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), RoundedCorners(roundingRadius))
            .into(imageView)
    }
}
