/*
 * Holds UI constants and values that depend on the product flavor; the lazy values are computed on
 * first read.
 */
package ucux.lib.configs

import andme.core.AMCore

import android.view.ViewGroup

import ucux.lib.R
import ucux.lib.productflavor.ProductFlavor
import ucux.lib.productflavor.ProductFlavorConfig

object UiConfig {

    public const val VERIFY_CODE_MILLIS_IN_FUTURE = 60000L
    @JvmStatic
    public val gridImageItemRadio: Float by lazy { if (ProductFlavor.isYgxy()) .75f else 1f }
    /**
     * Other flavors use integer math: 1081 px gives 1081/4 = 270, and 270 × 3 = 810, because the
     * division truncates before the multiplication.
     */
    public val gridImageWidth: Int by lazy { if (ProductFlavor.isYgxy()) ViewGroup.LayoutParams.MATCH_PARENT else AMCore.getMApp().getResources().getDisplayMetrics().widthPixels/4*3 }

    private val pfConfigs: ProductFlavorConfig
        get() = ProductFlavor.configs

    @JvmField
    public var imagePlaceHolder = R.drawable.ph_img_loading
}
