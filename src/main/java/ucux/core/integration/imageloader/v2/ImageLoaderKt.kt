/*
 * Kotlin extensions on ImageView for common image shapes. loadImageUrl goes through ImageLoader,
 * so it gets iconset rewriting and the configured engine. The circle, rounded and crop variants
 * call GlideSupport directly and pass the url unchanged. The crop variants center-crop first and
 * then cut the circle or rounded corners.
 */
@file:JvmName("ImageLoaderKt")

package ucux.core.integration.imageloader.v2

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import halo.android.integration.glide.GlideSupport

@JvmOverloads
fun ImageView.loadImageUrl(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    ImageLoader.load(this, url, ph)
}

fun ImageView.loadAsCircle(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    GlideSupport.loadCircle(this, url, ph)
}

fun ImageView.loadCenterAndCircleCrop(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    val options = GlideSupport.newRequestOptions(ph)
            .transform(CenterCrop(), CircleCrop())
    load(url, options)
}

fun ImageView.loadAsRounded(url: String?, roundingRadius: Int, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    GlideSupport.loadRounded(this, url, ph, roundingRadius)
}

fun ImageView.loadCenterCropAndRounded(url: String?, roundingRadius: Int, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    val options = GlideSupport.newRequestOptions(ph)
            .transform(CenterCrop(), RoundedCorners(roundingRadius))
    load(url, options)
}

/**
 * Bypasses ImageLoader, so any iconset placeholder in the url is left as is.
 */
fun ImageView.load(url: String?, options: RequestOptions) {
    GlideSupport.loadImpl(this, url, options)
}
