/*
 * Implements the contents-layer ImageLoader as a singleton that passes each cancel and load call
 * unchanged to the integration-layer image loader.
 */
package ucux.core.v2.contents.internal

import android.view.View
import android.widget.ImageView

import ucux.core.v2.contents.ImageLoader

object ImageLoaderImpl : ImageLoader {

    override fun cancel(view: View) {
        ucux.core.integration.imageloader.v2.ImageLoader.cancel(view)
    }

    override fun load(imageView: ImageView, url: String?, placeHolder: Int) {
        ucux.core.integration.imageloader.v2.ImageLoader.load(imageView, url, placeHolder)
    }
}
