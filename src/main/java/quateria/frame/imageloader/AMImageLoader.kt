package quateria.frame.imageloader

import android.content.Context
import android.view.View
import android.widget.ImageView

/** Loads images into image views and manages their caches. */
interface AMImageLoader {
    fun clearDiskCache(ctx: Context)
    fun clearMemoryCache(ctx: Context)
    fun clear(view: View)
    fun load(imageView: ImageView, url: String?, placeHolder: Int)
    fun load(imageView: ImageView, url: String?, placeHolder: Int, errorPlaceHolder: Int)
}
