/*
 * Serves the picture selector's image requests through Glide, each tied to the given Context. The
 * variant with a callback reports loading start and end around the request. Folder covers are
 * loaded as bitmaps and center-cropped, grid cells are center-cropped, and plain previews are
 * loaded as they are.
 */
package andme.integration.support.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/** The picture selector's image engine over Glide. */
object ImageLoaderEngine : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // onShowLoading is called before the request starts. Each listener method below then calls
        // onHideLoading, so the indicator is hidden whether the load fails or succeeds.
        callback?.onShowLoading()
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                callback?.onHideLoading()
                // Returning false lets Glide carry on and set the error or the loaded image on the
                // target itself.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback?.onHideLoading()
                return false
            }
        }).into(imageView)
    }

    /**
     * asBitmap decodes a still frame, so animated sources show as a static cover.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
