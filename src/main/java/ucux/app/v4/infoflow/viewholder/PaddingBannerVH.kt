/*
 * Lays out a banner whose neighbouring pages show at the sides. The ViewPager gets 28dp start and
 * end padding, clipping is turned off so pages draw into that padding, and pages are spaced by
 * infoFlowItemMarin. The image height follows the visible page width through the ratio, while the
 * banner itself spans the whole screen. Corners are rounded.
 */
package ucux.app.v4.infoflow.viewholder

import andme.core.AMCore

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import halo.common.android.dip

import ucux.app.v4.infoflow.infoFlowItemMarin

/**
 * 左右有空白的banner
 */
class PaddingBannerVH : BaseBannerVH {

    override val isBannerRoundCorner: Boolean
        get() = true

    constructor(inflater: LayoutInflater, group: ViewGroup?) : super(inflater, group)

    constructor(itemView: View) : super(itemView)

    @SuppressLint("RestrictedApi")
    override fun setBannerLayoutParams(ratioWidth: Int, ratioHeight: Int) {
        val resources = AMCore.mApp.resources
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val viewPager = bannerView.viewPager
        viewPager.run {
            val paddingLR = context.dip(28)
            // The existing top and bottom padding are read back so that only start and end change.
            // Relative padding mirrors correctly in right-to-left layouts.
            val paddingTop = paddingTop
            val paddingBottom = paddingBottom
            ViewCompat.setPaddingRelative(this, paddingLR, paddingTop, paddingLR, paddingBottom)
            setClipChildren(false)
            setClipToPadding(false)
            pageMargin = infoFlowItemMarin
            val idealWidth = screenWidth - paddingLR * 2
            // For example, on a 1080px screen at density 3, paddingLR is 84, so idealWidth is 912.
            // With ratio 2:1 the height is 912/2*1 = 456. Integer division truncates before the
            // multiply.
            val imageHeight = idealWidth / ratioWidth * ratioHeight
            val view = bannerView
            var layoutParams = view.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The width is the full screen, not idealWidth, so the padded strips stay inside the
            // banner and show the adjacent pages.
            layoutParams.width = screenWidth
            layoutParams.height = imageHeight
            view.layoutParams = layoutParams
        }
    }
}
