package ucux.core.integration.imageloader.v2

import android.content.Context
import android.view.View
import android.widget.ImageView

/**
 * Image loader engine
 */

interface ImageLoaderEngine {

    /**
     * Load image url into target
     */
    fun load(imageView: ImageView, url:String?, ph: Int, errorPlaceHolder: Int)

    fun cancel(view: View)

    fun clearMemoryCache(ctx: Context)

    /**
     * Both clear calls affect the whole cache, not one view.
     */
    fun clearDiskCache(ctx: Context)

}
