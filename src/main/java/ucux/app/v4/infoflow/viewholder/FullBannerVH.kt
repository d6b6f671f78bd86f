/*
 * Sizes a banner to the full screen width, with its height taken from a width:height ratio and no
 * rounded corners.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 顶部占满的banner
 */
class FullBannerVH : BaseBannerVH {

    override val isBannerRoundCorner: Boolean
        get() = false

    constructor(inflater: LayoutInflater, group: ViewGroup?) : super(inflater, group)

    constructor(itemView: View) : super(itemView)

    override fun setBannerLayoutParams(ratioWidth: Int, ratioHeight: Int) {
        val displayMetrics = AMCore.mApp.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // Integer division happens before the multiply, so the result is truncated. For example, a
        // width of 1080 with ratio 16:9 gives 1080/16 = 67, then 67*9 = 603. A ratioWidth of 0
        // throws ArithmeticException.
        val imageHeight = width / ratioWidth * ratioHeight
        val view = bannerView
        var layoutParams = view.layoutParams
        // The WRAP_CONTENT values only matter for creating params; both sizes are overwritten just
        // below.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.width = width
        layoutParams.height = imageHeight
        view.layoutParams = layoutParams
    }
}
