package halo.android.integration.glide

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * RequestOptions的applyRoundedCorners的语法糖
 */
fun RequestOptions.applyRoundedCorners(roundingRadius: Int)
    = this.transform(RoundedCorners(roundingRadius))
