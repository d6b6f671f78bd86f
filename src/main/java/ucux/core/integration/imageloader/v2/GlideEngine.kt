/*
 * Implements ImageLoaderEngine on top of Glide. A load builds a Glide request bound to the view's
 * context, and cancel clears the view's request through GlideSupport. Cache clearing acts on the
 * Glide instance for the given context.
 */
package ucux.core.integration.imageloader.v2

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import halo.android.integration.glide.GlideSupport

/**
 * Glide engine
 */
object GlideEngine : ImageLoaderEngine {


    override fun cancel(view: View) {
        GlideSupport.clear(view)
    }

    override fun load(imageView: ImageView, url: String?, ph: Int, error: Int) {
        // Caches both source and transformed data on disk, shows ph while loading and error on
        // failure, and turns off the transition animation.
        Glide.with(imageView.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ph)
                .error(error)
                .dontAnimate()
                .into(imageView)
    }

    override fun clearMemoryCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
    }

    override fun clearDiskCache(ctx: Context) {
        // Glide requires disk cache clearing to run off the main thread, so callers must invoke
        // this from a background thread.
        Glide.get(ctx).clearDiskCache()
    }
}
