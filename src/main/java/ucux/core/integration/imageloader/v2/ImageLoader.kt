/*
 * Single entry point for image loading. load first replaces the iconset placeholder in the url,
 * then hands the request to the current engine. The engine is GlideEngine by default and can be
 * swapped with init. newRequestOptions builds Glide options through GlideSupport whatever engine
 * is set.
 */
package ucux.core.integration.imageloader.v2

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import halo.android.integration.glide.GlideSupport
import kotlin.jvm.JvmStatic
import ucux.core.R

object ImageLoader {

    val DEFAULT_IMAGE_RES = R.drawable.ph_square_img

    /**
     * Declared lateinit but assigned in the init block, so it is set before any outside access.
     */
    @JvmStatic
    lateinit var loadEngine: ImageLoaderEngine
        private set

    init {
        loadEngine = GlideEngine
    }

    fun init(engine: ImageLoaderEngine) {
        loadEngine = engine
    }

    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, ph: Int = DEFAULT_IMAGE_RES, error: Int = ph) {
        // A null url stays null after the rewrite, and the engine decides what to show for it.
        loadEngine.load(imageView, url.replaceIconSet(), ph, error)
    }

    fun cancel(view: View) {
        loadEngine.cancel(view)
    }

    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(placeHolder: Int,
                          dontAnimate: Boolean = true,
                          diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        // These options are Glide-specific and do not pass through loadEngine.
        return GlideSupport.newRequestOptions(placeHolder, dontAnimate, diskCacheStrategy)
    }

    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(placeHolder: Int,
                          errorPlaceHolder: Int,
                          dontAnimate: Boolean = true,
                          diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        return GlideSupport.newRequestOptions(placeHolder, errorPlaceHolder, dontAnimate, diskCacheStrategy)
    }




}
